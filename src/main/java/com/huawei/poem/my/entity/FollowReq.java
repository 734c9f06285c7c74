/*
 * Request body for following or unfollowing one user, naming the target id and an action code.
 */
package com.huawei.poem.my.entity;

/**
 * 关注/取消关注接口请求结构
 */
public class FollowReq {

    /**
     * 关注
     */
    public static final int FOLLOW = 0;

    /**
     * 取消关注
     */
    public static final int CANCEL_FOLLOWS = 1;

    /**
     * 被关注的id
     */
    private String followUserId;

    /**
     * 0 - 关注 1- 取消关注
     */
    private int action;

    /**
     * action should be FOLLOW (0) or CANCEL_FOLLOWS (1), but the constructor stores any int
     * without checking.
     */
    public FollowReq(String followUserId, int action) {
        this.followUserId = followUserId;
        this.action = action;
    }

    public String getFollowUserId() {
        return followUserId;
    }

    public void setFollowUserId(String followUserId) {
        this.followUserId = followUserId;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
