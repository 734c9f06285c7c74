/*
 * Carries the fields of a report: what kind of item it targets, the post, comment and reply ids, a
 * reason text and a reason type code, all set through plain setters.
 */
package com.huawei.poem.squares.entity;

/**
 * 举报请求实体类
 */
public class ReportRequestEntity {
    /**
     * 帖子
     */
    public static final int TYPE_POST = 1;

    /**
     * 评论
     */
    public static final int TYPE_COMMENT = 2;

    /**
     * 回复
     */
    public static final int TYPE_REPLY = 3;

    private String commentId;

    private String postId;

    /**
     * Starts as an empty string, so a request built without a reason carries "" rather than null.
     */
    private String reason = "";

    private String replyId;

    private int reportType = 0; // 原因类型

    /**
     * Defaults to 0, which matches none of TYPE_POST (1), TYPE_COMMENT (2) or TYPE_REPLY (3) until
     * setType is called.
     */
    private int type;

    public String getCommentId() {
        return commentId;
    }

    public String getPostId() {
        return postId;
    }

    public String getReason() {
        return reason;
    }

    public String getReplyId() {
        return replyId;
    }

    public int getReportType() {
        return reportType;
    }

    public int getType() {
        return type;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public void setType(int type) {
        this.type = type;
    }
}
