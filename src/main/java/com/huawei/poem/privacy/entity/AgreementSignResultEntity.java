/*
 * Holds one agreement's sign result: type, branch, country, language, agree flag, sync flag,
 * version and sign time. The constructor stamps the sign time from the server clock. The version
 * is stored as an encoded string, and getAesVersionInfo and setAesVersionInfo convert it through
 * StringCodec. SignInfo.SignInfoBean.copy and RevokeInfo.RevokeInfoBean.copy read an instance to
 * build request items.
 */
package com.huawei.poem.privacy.entity;

import unnamed.SdkComponents;
import unnamed.StringCodec;

/**
 * 协议实体类。
 *
 */
public class AgreementSignResultEntity {
    private long id;
    private String extra1;
    private String extra2;
    private boolean isSyn;
    private String identity;
    private String versionInfo;
    private int agrType;
    private String isAgree; // false or true;
    private long signTime;
    private int branchId;
    private String country;
    private String language;

    /**
     * Each new instance gets signTime from the preference store's server time, so a caller only
     * needs setSignTime to override it.
     */
    public AgreementSignResultEntity() {
        long currentTime = SdkComponents.getInstance().getPreferenceStore().getServerTime();
        setSignTime(currentTime);
    }

    /**
     * Passes the stored string to StringCodec.decodeInt on every call; no decoded value is cached.
     */
    public int getAesVersionInfo() {
        return StringCodec.decodeInt(versionInfo);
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

    public String getExtra1() {
        return extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public long getId() {
        return id;
    }

    public String getIdentity() {
        return identity;
    }

    public String getIsAgree() {
        return isAgree;
    }

    public String getLanguage() {
        return language;
    }

    public long getSignTime() {
        return signTime;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public boolean isSyn() {
        return isSyn;
    }

    /**
     * Writes versionInfo through StringCodec.encodeInt, so getAesVersionInfo reads it back through
     * the matching decoder.
     */
    public void setAesVersionInfo(int version) {
        this.versionInfo = StringCodec.encodeInt(version);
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

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    /**
     * Kept as a string here. SignInfo.SignInfoBean.copy turns it into a boolean through
     * StringCodec.decodeBoolean.
     */
    public void setIsAgree(String isAgree) {
        this.isAgree = isAgree;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSignTime(long signTime) {
        this.signTime = signTime;
    }

    public void setSyn(boolean syn) {
        isSyn = syn;
    }

    /**
     * Stores the string as given, with no encoding, unlike setAesVersionInfo; getAesVersionInfo
     * will still run it through StringCodec.decodeInt.
     */
    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }
}
