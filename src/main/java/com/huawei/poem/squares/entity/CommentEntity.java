/*
 * Holds one comment under a post as a plain bean: author account, avatar and nickname, the text,
 * ids linking it to its post and content, like state and counts, and a nested list of replies.
 * Setters assign without checks, so values arrive exactly as given, and the fold flag holds view
 * state rather than data about the comment.
 */
package com.huawei.poem.squares.entity;

import java.util.List;

/**
 * 评论基础实体类
 */
public class CommentEntity {
    private String acctId;

    private String avatar;

    private String comment;

    /**
     * Protected rather than private, so subclasses can read and write the id directly without
     * going through the setter.
     */
    protected String commentId;

    private String contentID;

    private String createTime;

    private boolean isEllipsize = false; // 评论内容是否已折叠

    private int likeStatus;

    private int likesCount;

    private String nickName;

    private String postId;

    /**
     * The reply list and repliesCount are set independently, so the count need not equal the list
     * size, and the list stays null if never set.
     */
    private List<ReplyEntity> replies;

    private int repliesCount;

    /**
     * Kept apart from likeStatus and likesCount; no code here keeps the three in step when one of
     * them changes.
     */
    private boolean upvote;

    public String getAcctId() {
        return acctId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getComment() {
        return comment;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getContentID() {
        return contentID;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPostId() {
        return postId;
    }

    public List<ReplyEntity> getReplies() {
        return replies;
    }

    public int getRepliesCount() {
        return repliesCount;
    }

    public boolean isEllipsize() {
        return isEllipsize;
    }

    public boolean isUpvote() {
        return upvote;
    }

    public void setAcctId(String acctId) {
        this.acctId = acctId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEllipsize(boolean ellipsize) {
        isEllipsize = ellipsize;
    }

    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setReplies(List<ReplyEntity> replies) {
        this.replies = replies;
    }

    public void setRepliesCount(int repliesCount) {
        this.repliesCount = repliesCount;
    }

    public void setUpvote(boolean upvote) {
        this.upvote = upvote;
    }
}
