/*
 * Request body for querying sign state, a list of AgrInfoBean items plus a flag asking for version
 * data. Each item defaults to country "cn" and branch 0, the same defaults as AgreementInfo.
 */
package com.huawei.poem.privacy.entity;

import java.util.List;

/**
 * searchIssue请求实体类。
 *
 */
public class SearchIssueBean {
    /**
     * agrinfo
     */
    private List<AgrInfoBean> agrInfo;
    /**
     * obtainversion
     */
    private boolean obtainVersion;

    /**
     * Returns null until setAgrInfo has run, because the field has no initializer.
     */
    public List<AgrInfoBean> getAgrInfo() {
        return agrInfo;
    }

    public boolean isObtainVersion() {
        return obtainVersion;
    }

    public void setAgrInfo(List<AgrInfoBean> agrInfo) {
        this.agrInfo = agrInfo;
    }

    public void setObtainVersion(boolean obtainVersion) {
        this.obtainVersion = obtainVersion;
    }

    /**
     * agrinfo数组对象
     */
    public static class AgrInfoBean {
        /**
         * agrType has no default and so is 0 until set; only branch and country are preset.
         */
        private int agrType;
        private int branchId = 0;
        private String country = "cn";

        public int getAgrType() {
            return agrType;
        }

        public int getBranchId() {
            return branchId;
        }

        public String getCountry() {
            return country;
        }

        public void setAgrType(int agrType) {
            this.agrType = agrType;
        }

        public void setBranchId(int branchId) {
            this.branchId = branchId;
        }

        public void setCountry(String country) {
            this.country = country;
        }
    }
}
