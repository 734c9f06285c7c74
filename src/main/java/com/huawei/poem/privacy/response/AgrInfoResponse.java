/*
 * Response holder with an error code, an error message and a list of per-agreement version
 * entries. Plain fields only, filled through the setters; nothing here reads or checks them.
 */
package com.huawei.poem.privacy.response;

import java.util.List;

/**
 * Carries errorMessage, which SearchIssueResponse does not have.
 */
public class AgrInfoResponse {

    private int errorCode;
    private String errorMessage;
    /**
     * Null until setVersionInfo runs, so a reader must handle an absent list.
     */
    private List<VersionInfoBean> versionInfo;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public List<VersionInfoBean> getVersionInfo() {
        return versionInfo;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setVersionInfo(List<VersionInfoBean> versionInfo) {
        this.versionInfo = versionInfo;
    }

    /**
     * Unlike the request beans, no field has a default, so country stays null and the numbers stay
     * 0 until set.
     */
    public static class VersionInfoBean {
        private int agrType;
        /**
         * newestVersion and latestVersion are kept as separate values, and nothing in this class
         * relates or compares them.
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
