/*
 * Holds the signed-in user's account: ids, profile data, tokens, follower counts and the state of
 * profile edits. Gson fills it from JSON (acctId and nickName are renamed by SerializedName), and
 * it travels between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order. hwUid, authenticationCode, isRead and
 * editCoverPassed are not in the parcel, so after a round trip they come back as null, 0, false
 * and null.
 */
package com.huawei.poem.login.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AccountEntity implements Parcelable {

    /**
     * 默认的用户id
     */
    public static final String DEFAULT_USER_ID = "default";

    /**
     * 帐户 ID
     */
    @SerializedName("acctId")
    private String acctCd;

    /**
     * 头像
     */
    private String avatar;

    /**
     * Has no SerializedName, so Gson maps it from a JSON key spelled hwUid; otherwise only
     * setHwUid sets it.
     */
    private String hwUid;

    /**
     * 用户openId
     */
    private String openId;

    /**
     * 用户昵称
     */
    @SerializedName("nickName")
    private String displayName;

    /**
     * AccessToken
     */
    private String accessToken = "";

    /**
     * auth code
     */
    private String serverAuthCode;

    /**
     * 过期时间
     */
    private long expiresIn;

    /**
     * 刷新Token
     */
    private String refreshToken;

    /**
     * 认证结果码
     */
    private int authenticationCode = 0;

    private boolean isRead;

    private int editNickNamePassed;

    private String editAvatarPassed;

    private String editCover;

    private String editCoverPassed;

    private int editSignaturePassed;

    private String editSignature;

    private int followersCount;

    private int followingsCount;

    public AccountEntity() {
    }

    /**
     * Reads the 15 values in exactly the order writeToParcel writes them, for example
     * editSignature and then editCover last, so a new field must be added at the same position in
     * both methods.
     */
    protected AccountEntity(Parcel in) {
        acctCd = in.readString();
        avatar = in.readString();
        displayName = in.readString();
        openId = in.readString();
        accessToken = in.readString();
        serverAuthCode = in.readString();
        expiresIn = in.readLong();
        refreshToken = in.readString();
        editNickNamePassed = in.readInt();
        editAvatarPassed = in.readString();
        editSignaturePassed = in.readInt();
        followersCount = in.readInt();
        followingsCount = in.readInt();
        editSignature = in.readString();
        editCover = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild instances; createFromParcel just calls
     * the protected Parcel constructor.
     */
    public static final Creator<AccountEntity> CREATOR = new Creator<AccountEntity>() {
        @Override
        public AccountEntity createFromParcel(Parcel in) {
            return new AccountEntity(in);
        }

        @Override
        public AccountEntity[] newArray(int size) {
            return new AccountEntity[size];
        }
    };

    public String getAccessToken() {
        return accessToken;
    }

    public String getAcctCd() {
        return acctCd;
    }

    public int getAuthenticationCode() {
        return authenticationCode;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEditAvatarPassed() {
        return editAvatarPassed;
    }

    public String getEditCover() {
        return editCover;
    }

    public String getEditCoverPassed() {
        return editCoverPassed;
    }

    public int getEditNickNamePassed() {
        return editNickNamePassed;
    }

    public String getEditSignature() {
        return editSignature;
    }

    public int getEditSignaturePassed() {
        return editSignaturePassed;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public int getFollowersCount() {
        return followersCount;
    }

    public int getFollowingsCount() {
        return followingsCount;
    }

    public String getHwUid() {
        return hwUid;
    }

    public String getOpenId() {
        return openId;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAcctCd(String acctCd) {
        this.acctCd = acctCd;
    }

    public void setAuthenticationCode(int authenticationCode) {
        this.authenticationCode = authenticationCode;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEditAvatarPassed(String editAvatarPassed) {
        this.editAvatarPassed = editAvatarPassed;
    }

    public void setEditCover(String editCover) {
        this.editCover = editCover;
    }

    public void setEditCoverPassed(String editCoverPassed) {
        this.editCoverPassed = editCoverPassed;
    }

    public void setEditNickNamePassed(int editNickNamePassed) {
        this.editNickNamePassed = editNickNamePassed;
    }

    public void setEditSignature(String editSignature) {
        this.editSignature = editSignature;
    }

    public void setEditSignaturePassed(int editSignaturePassed) {
        this.editSignaturePassed = editSignaturePassed;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setFollowersCount(int followersCount) {
        this.followersCount = followersCount;
    }

    public void setFollowingsCount(int followingsCount) {
        this.followingsCount = followingsCount;
    }

    public void setHwUid(String hwUid) {
        this.hwUid = hwUid;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setServerAuthCode(String serverAuthCode) {
        this.serverAuthCode = serverAuthCode;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(acctCd);
        dest.writeString(avatar);
        dest.writeString(displayName);
        dest.writeString(openId);
        dest.writeString(accessToken);
        dest.writeString(serverAuthCode);
        dest.writeLong(expiresIn);
        dest.writeString(refreshToken);
        dest.writeInt(editNickNamePassed);
        dest.writeString(editAvatarPassed);
        dest.writeInt(editSignaturePassed);
        dest.writeInt(followersCount);
        dest.writeInt(followingsCount);
        dest.writeString(editSignature);
        dest.writeString(editCover);
    }

}
