/*
 * Holds a user profile returned by a personal-info query: follow counts, account id, nickname,
 * signature, the viewer's follow status, a version string, avatar, and an edited cover. Four
 * string flags record whether each edited item passed review. It extends BaseResponseEntity and
 * consists only of fields with getters and setters.
 */
package com.huawei.poem.my.entity;

import android.os.Parcelable;

import com.huawei.poem.common.entity.BaseResponseEntity;

/**
 * 查询个人信息返回结构
 *
 */
public class PersonalInfoResponseEntity extends BaseResponseEntity implements Parcelable {
    /**
     * 角色页面已关注人数
     */
    private int followingsCount;
    /**
     * 角色页面粉丝人数
     */
    private int followersCount;
    /**
     * acctId ： 角色Id
     */
    private String acctId;
    /**
     * nickName ： 角色的昵称
     */
    private String nickName;
    /**
     * signature ： 签名
     */
    private String signature;
    /**
     * 当前登录用户对角色的关注状态
     */
    private int followStatus;
    /**
     * 媒体版本号
     */
    private String version;
    /**
     * 角色头像
     */
    private String avatar;
    /**
     * 角色编辑后的封面
     */
    private String editCover;
    /**
     * 角色编辑后的封面是否审核通过
     */
    private String editCoverPassed;
    /**
     * 角色编辑后的签名是否审核通过
     */
    private String editSignaturePassed;
    /**
     * 角色编辑后的昵称是否审核通过
     */
    private String editNickNamePassed;
    /**
     * 角色编辑后的头像是否审核通过
     */
    private String editAvatarPassed;

    /**
     * Leaves the counts and followStatus at 0 and every string null until they are set.
     */
    public PersonalInfoResponseEntity() {
    }

    /**
     * followingsCount is how many users this account follows; followersCount below is how many
     * follow this account.
     */
    public int getFollowingsCount() {
        return followingsCount;
    }

    public void setFollowingsCount(int followingsCount) {
        this.followingsCount = followingsCount;
    }

    public int getFollowersCount() {
        return followersCount;
    }

    public void setFollowersCount(int followersCount) {
        this.followersCount = followersCount;
    }

    public String getAcctId() {
        return acctId;
    }

    public void setAcctId(String acctId) {
        this.acctId = acctId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * The int is returned as stored; this class defines no named values for it.
     */
    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    /**
     * version is kept as a string and is never parsed here.
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * editCover is held apart from avatar, and its review result sits in the separate
     * editCoverPassed string.
     */
    public String getEditCover() {
        return editCover;
    }

    public void setEditCover(String editCover) {
        this.editCover = editCover;
    }

    /**
     * The four edit*Passed flags are strings, not booleans, so callers must compare their text.
     * Each one is null until set.
     */
    public String getEditCoverPassed() {
        return editCoverPassed;
    }

    public void setEditCoverPassed(String editCoverPassed) {
        this.editCoverPassed = editCoverPassed;
    }

    public String getEditSignaturePassed() {
        return editSignaturePassed;
    }

    public void setEditSignaturePassed(String editSignaturePassed) {
        this.editSignaturePassed = editSignaturePassed;
    }

    public String getEditNickNamePassed() {
        return editNickNamePassed;
    }

    public void setEditNickNamePassed(String editNickNamePassed) {
        this.editNickNamePassed = editNickNamePassed;
    }

    public String getEditAvatarPassed() {
        return editAvatarPassed;
    }

    /**
     * Like the other flags, this is stored as given with no check on its value.
     */
    public void setEditAvatarPassed(String editAvatarPassed) {
        this.editAvatarPassed = editAvatarPassed;
    }
}
