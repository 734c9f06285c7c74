/*
 * Holds unread-message counts for comments, follows, likes and system notices, plus a total and
 * the nickname of the last user behind each of the first three kinds. It is a plain bean with no
 * logic. Each setter stores its value as given, so the total is its own field and is not computed
 * from the four per-kind counts here.
 */
package com.huawei.poem.message.entity;

public class UnreadMessage {

    /**
     * Paired with unReadCommentNum; there is no last-nickname field for system notices.
     */
    private String lastCommentUserNickName;
    private String lastFollowUserNickName;
    private String lastLikeUserNickName;
    private int unReadCommentNum;
    private int unReadFollowNum;
    private int unReadLikeNum;
    private int unReadSystemNum;
    /**
     * Set on its own; nothing here checks it against the sum of the per-kind counts or against
     * negative values.
     */
    private int unReadTotalNum;

    public String getLastCommentUserNickName() {
        return lastCommentUserNickName;
    }

    public String getLastFollowUserNickName() {
        return lastFollowUserNickName;
    }

    public String getLastLikeUserNickName() {
        return lastLikeUserNickName;
    }

    public int getUnReadCommentNum() {
        return unReadCommentNum;
    }

    public int getUnReadFollowNum() {
        return unReadFollowNum;
    }

    public int getUnReadLikeNum() {
        return unReadLikeNum;
    }

    public int getUnReadSystemNum() {
        return unReadSystemNum;
    }

    public int getUnReadTotalNum() {
        return unReadTotalNum;
    }

    public void setLastCommentUserNickName(String lastCommentUserNickName) {
        this.lastCommentUserNickName = lastCommentUserNickName;
    }

    public void setLastFollowUserNickName(String lastFollowUserNickName) {
        this.lastFollowUserNickName = lastFollowUserNickName;
    }

    public void setLastLikeUserNickName(String lastLikeUserNickName) {
        this.lastLikeUserNickName = lastLikeUserNickName;
    }

    public void setUnReadCommentNum(int unReadCommentNum) {
        this.unReadCommentNum = unReadCommentNum;
    }

    public void setUnReadFollowNum(int unReadFollowNum) {
        this.unReadFollowNum = unReadFollowNum;
    }

    public void setUnReadLikeNum(int unReadLikeNum) {
        this.unReadLikeNum = unReadLikeNum;
    }

    public void setUnReadSystemNum(int unReadSystemNum) {
        this.unReadSystemNum = unReadSystemNum;
    }

    public void setUnReadTotalNum(int unReadTotalNum) {
        this.unReadTotalNum = unReadTotalNum;
    }
}
