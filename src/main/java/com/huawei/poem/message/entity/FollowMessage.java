/*
 * Holds one follow-reminder entry as a plain bean filled from FollowMessageResponse.data: the
 * follower's id, nickname and avatar, the owning account, an entry id and a time value. Extending
 * PullLoadEntity gives each entry a view type, 100 unless changed.
 */
package com.huawei.poem.message.entity;

/**
 * 关注提醒消息.
 */
public class FollowMessage extends PullLoadEntity {
    private String acctId;
    private String avatar;
    private String followerId;
    private String id;
    private String nickName;
    private long time;

    public String getAcctId() {
        return acctId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFollowerId() {
        return followerId;
    }

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public long getTime() {
        return time;
    }

    public void setAcctId(String acctId) {
        this.acctId = acctId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFollowerId(String followerId) {
        this.followerId = followerId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
