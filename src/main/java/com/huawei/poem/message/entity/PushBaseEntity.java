/*
 * Holds the payload of a push message: the sender's account (acctCd), nickname and avatar, and the
 * account it is aimed at (friendCd). MessageService compares acctCd and friendCd with the
 * signed-in account before forwarding the push.
 */
package com.huawei.poem.message.entity;

/**
 * 推送消息体.
 */
public class PushBaseEntity {
    private String acctCd;
    private String avatar;
    private String friendCd;

    private String nickName;

    public String getAcctCd() {
        return acctCd;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFriendCd() {
        return friendCd;
    }

    public String getNickName() {
        return nickName;
    }

    public void setAcctCd(String acctCd) {
        this.acctCd = acctCd;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFriendCd(String friendCd) {
        this.friendCd = friendCd;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * The text includes acctCd, nickName and avatar but leaves friendCd out.
     */
    @Override
    public String toString() {
        return "PushBaseEntity{" +
                "acctCd='" + acctCd + '\'' +
                ", nickName='" + nickName + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }
}
