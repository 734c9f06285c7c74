/*
 * Mutable request item naming one agreement by type, country and branch; country starts as "cn",
 * branch as 0 and agrType as 0 until the setters change them.
 */
package com.huawei.poem.privacy.entity;

/**
 * 签署协议请求数据。
 *
 */
public class AgreementInfo {
    private int agrType;
    private String country = "cn";
    private int branchId = 0;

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
