/*
 * Response to the sign-state query, holding an error code and two lists. SignInfoBean gives
 * per-agreement sign state and VersionInfoBean gives per-agreement version numbers. All fields are
 * plain values set through setters; neither list is created here.
 */
package com.huawei.poem.privacy.response;

import java.util.List;

/**
 * 签署协议结果查询接口返回类。
 *
 */
public class SearchIssueResponse {

    /**
     * No error message field, unlike AgrInfoResponse.
     */
    private int errorCode;
    /**
     * Both lists remain null until their setters run, so a reader must check for null before
     * iterating.
     */
    private List<SignInfoBean> signInfo;
    private List<VersionInfoBean> versionInfo;

    public int getErrorCode() {
        return errorCode;
    }

    public List<SignInfoBean> getSignInfo() {
        return signInfo;
    }

    public List<VersionInfoBean> getVersionInfo() {
        return versionInfo;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setSignInfo(List<SignInfoBean> signInfo) {
        this.signInfo = signInfo;
    }

    public void setVersionInfo(List<VersionInfoBean> versionInfo) {
        this.versionInfo = versionInfo;
    }

    /**
     * Per-agreement sign state, matched to an agreement by agrType, branchId and country. Its
     * isAgree is a real boolean and signTime a long, whereas AgreementSignResultEntity keeps its
     * agree value as a string.
     */
    public static class SignInfoBean {

        private int agrType;
        private boolean isAgree;
        /**
         * The signed version number, kept apart from latestVersion and newestVersion; this class
         * does not compare them.
         */
        private int version;
        private long signTime;
        /**
         * Set only through setNeedSign; this class derives nothing from the version fields.
         */
        private boolean needSign;
        /**
         * Stored as given; no field here depends on it.
         */
        private String contentTag;
        /**
         * No default, so country and language are null until set, unlike the request beans, which
         * preset "cn" and "zh_cn".
         */
        private String country;
        private String language;
        private int latestVersion;
        private int newestVersion;
        /**
         * Defaults to 0, like every int field here, when no value is set.
         */
        private int branchId;

        public int getAgrType() {
            return agrType;
        }

        public int getBranchId() {
            return branchId;
        }

        public String getContentTag() {
            return contentTag;
        }

        public String getCountry() {
            return country;
        }

        public String getLanguage() {
            return language;
        }

        public int getLatestVersion() {
            return latestVersion;
        }

        public int getNewestVersion() {
            return newestVersion;
        }

        public long getSignTime() {
            return signTime;
        }

        public int getVersion() {
            return version;
        }

        /**
         * The accessor pair isIsAgree and setIsAgree is named after the field isAgree with an
         * extra prefix, the same naming that SignInfo.SignInfoBean uses.
         */
        public boolean isIsAgree() {
            return isAgree;
        }

        public boolean isNeedSign() {
            return needSign;
        }

        public void setAgrType(int agrType) {
            this.agrType = agrType;
        }

        public void setBranchId(int branchId) {
            this.branchId = branchId;
        }

        public void setContentTag(String contentTag) {
            this.contentTag = contentTag;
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

        public void setLatestVersion(int latestVersion) {
            this.latestVersion = latestVersion;
        }

        public void setNeedSign(boolean needSign) {
            this.needSign = needSign;
        }

        public void setNewestVersion(int newestVersion) {
            this.newestVersion = newestVersion;
        }

        public void setSignTime(long signTime) {
            this.signTime = signTime;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

    /**
     * Same five fields as AgrInfoResponse.VersionInfoBean, but a separate type, so instances of
     * one cannot be passed where the other is expected.
     */
    public static class VersionInfoBean {

        private int agrType;
        /**
         * newestVersion and latestVersion are stored independently; nothing here orders or checks
         * them.
         */
        private int newestVersion;
        private int latestVersion;
        private int branchId;
        private String country;

        public int getAgrType() {
            return agrType;
        }

        public int getBranchId() {
            return branchId;
        }

        public String getCountry() {
            return country;
        }

        public int getLatestVersion() {
            return latestVersion;
        }

        public int getNewestVersion() {
            return newestVersion;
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

        public void setLatestVersion(int latestVersion) {
            this.latestVersion = latestVersion;
        }

        public void setNewestVersion(int newestVersion) {
            this.newestVersion = newestVersion;
        }
    }
}
