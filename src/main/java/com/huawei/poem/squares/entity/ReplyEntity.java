/*
 * Holds one reply under a comment: who wrote it, the comment and post it belongs to, its text, the
 * nickname and text of the reply being answered, and two long time values. Only content and
 * nickName are normalized on read, turning null or empty into an empty string so callers can use
 * them without null checks; every other getter returns the stored value as is.
 */
package com.huawei.poem.squares.entity;

import android.text.TextUtils;

/**
 * Reply评论内容实体类
 */
public class ReplyEntity {

    private String acctId;

    private String avatar;

    private String commentId;

    private String content;

    private String nickName;

    private int parentStatus;

    private String postId;

    private String replyContent;

    private String replyId;

    private String replyNickName;

    /**
     * Both time values are raw longs with no unit checked here, and they read 0 until set.
     */
    private long replyTime;

    private long timeStamp;

    public String getAcctId() {
        return acctId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getContent() {
        // TextUtils.isEmpty is true for both null and a zero-length string, so a reply whose
        // content was never set reads as "" rather than null.
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        return content;
    }

    public String getNickName() {
        // Same guard as content; replyNickName has none and can still return null.
        if (TextUtils.isEmpty(nickName)) {
            return "";
        }
        return nickName;
    }

    public int getParentStatus() {
        return parentStatus;
    }

    public String getPostId() {
        return postId;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getReplyId() {
        return replyId;
    }

    public String getReplyNickName() {
        return replyNickName;
    }

    public long getReplyTime() {
        return replyTime;
    }

    public long getTimestamp() {
        return timeStamp;
    }

    public void setAcctId(String acctId) {
        this.acctId = acctId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setParentStatus(int parentStatus) {
        this.parentStatus = parentStatus;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public void setReplyNickName(String replyNickName) {
        this.replyNickName = replyNickName;
    }

    public void setReplyTime(long replyTime) {
        this.replyTime = replyTime;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
