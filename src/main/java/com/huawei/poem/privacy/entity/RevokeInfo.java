/*
 * Request body for revoking agreements, a list of RevokeInfoBean items. Each item holds the
 * agreement type, country and language, and can be built from an AgreementSignResultEntity with
 * copy.
 */
package com.huawei.poem.privacy.entity;

import java.util.List;

/**
 * 协议撤回实体类。
 *
 */
public class RevokeInfo {
    /**
     * Stays null until setRevokeInfo is called; no empty list is created here.
     */
    private List<RevokeInfoBean> revokeInfo;

    public List<RevokeInfoBean> getRevokeInfo() {
        return revokeInfo;
    }

    public void setRevokeInfo(List<RevokeInfoBean> revokeInfo) {
        this.revokeInfo = revokeInfo;
    }

    public static class RevokeInfoBean {
        private int agrType;
        private String country = "cn";
        private String language = "zh_cn";

        /**
         * Copies only type, country and language. The setters assign whatever the entity holds, so
         * a null country or language replaces the "cn" and "zh_cn" defaults with null.
         */
        public static RevokeInfoBean copy(AgreementSignResultEntity entity) {
            RevokeInfoBean bean = new RevokeInfoBean();
            bean.setAgrType(entity.getAgrType());
            bean.setCountry(entity.getCountry());
            bean.setLanguage(entity.getLanguage());
            return bean;
        }

        public int getAgrType() {
            return agrType;
        }

        public String getCountry() {
            return country;
        }

        public String getLanguage() {
            return language;
        }

        public void setAgrType(int agrType) {
            this.agrType = agrType;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setLanguage(String language) {
            this.language = language;
        }
    }
}
