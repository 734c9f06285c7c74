/*
 * Request body for signing agreements, a list of SignInfoBean items. copy builds an item from an
 * AgreementSignResultEntity, turning its string agree value into a boolean. Items default to
 * country "cn", branch 0 and language "zh_cn" until set.
 */
package com.huawei.poem.privacy.entity;

import java.util.List;

import unnamed.StringCodec;

/**
 * 签署协议接口请求类。
 *
 */
public class SignInfo {
    /**
     * Null until setSignInfo is called.
     */
    private List<SignInfoBean> signInfo;

    public List<SignInfoBean> getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(List<SignInfoBean> signInfo) {
        this.signInfo = signInfo;
    }

    public static class SignInfoBean {
        /**
         * A real boolean here, while the source entity keeps the same value as a string.
         */
        private boolean isAgree;
        private int agrType;
        private String country = "cn";
        private int branchId = 0;
        private String language = "zh_cn";

        /**
         * The agree flag goes through StringCodec.decodeBoolean, and type and branch are copied
         * directly. Country and language are assigned as they stand, so null values from the
         * entity overwrite the "cn" and "zh_cn" defaults.
         */
        public static SignInfoBean copy(AgreementSignResultEntity signResultEntity) {
            SignInfoBean signInfoBean = new SignInfoBean();
            signInfoBean.setIsAgree(StringCodec.decodeBoolean(signResultEntity.getIsAgree()));
            signInfoBean.setAgrType(signResultEntity.getAgrType());
            signInfoBean.setBranchId(signResultEntity.getBranchId());
            signInfoBean.setCountry(signResultEntity.getCountry());
            signInfoBean.setLanguage(signResultEntity.getLanguage());
            return signInfoBean;
        }

        public int getAgrType() {
            return agrType;
        }

        public int getBranchId() {
            return branchId;
        }

        public String getCountry() {
            return country;
        }

        public String getLanguage() {
            return language;
        }

        public boolean isIsAgree() {
            return isAgree;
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

        public void setIsAgree(boolean isAgree) {
            this.isAgree = isAgree;
        }

        public void setLanguage(String language) {
            this.language = language;
        }
    }
}
