/*
 * Holds one row of the comment and like message lists as a plain bean filled from
 * MessageResponse.data. Both message screens reuse it for different actions. The comment screen
 * reads commentedPostId to open the post and commentatorsId to open a profile. The like screen
 * reads postId and likesId for the same two actions. The id of the last row in each page becomes
 * the cursor for the next page request, and viewType, inherited from PullLoadEntity, starts at
 * 100.
 */
package com.huawei.poem.message.entity;

/**
 * 描述：评论实体.
 */
public class CommentMsgEntity extends PullLoadEntity {
    private String acctId;
    private String avatar;
    private String commentContent;
    private String commentId;
    /**
     * Read by the comment screen as the profile to open when the row's avatar is tapped.
     */
    private String commentatorsId;
    private String commentedId;
    //帖子ID
    private String commentedPostId;
    //帖子标题
    private String commentedPostTitle;
    private int commentedType;
    //评论内容
    private String content;
    /**
     * Message id; the list screens keep the id of the last row of each page and send it back as
     * the cursor for the next page, where an empty cursor means the first page.
     */
    private String id;
    private String likeCommentId;
    //点赞（喜欢）类型
    private int likeType;
    /**
     * Read by the like screen as the profile to open when the row's avatar is tapped.
     */
    private String likesId;
    private String nickName;
    //帖子id
    private String postId;
    //帖子标题
    private String postTitle;
    //回复内容
    private String replyContent;
    //时间
    private long time;

    public String getAcctId() {
        return acctId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getCommentatorsId() {
        return commentatorsId;
    }

    public String getCommentedId() {
        return commentedId;
    }

    /**
     * Read by the comment screen and passed as contentId to the post detail screen.
     */
    public String getCommentedPostId() {
        return commentedPostId;
    }

    public String getCommentedPostTitle() {
        return commentedPostTitle;
    }

    public int getCommentedType() {
        return commentedType;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getLikeCommentId() {
        return likeCommentId;
    }

    public int getLikeType() {
        return likeType;
    }

    /**
     * The like screen's source for the profile id; the comment screen uses getCommentatorsId
     * instead.
     */
    public String getLikesId() {
        return likesId;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * Read by the like screen, in place of commentedPostId, to open the liked post.
     */
    public String getPostId() {
        return postId;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public String getReplyContent() {
        return replyContent;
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

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setCommentatorsId(String commentatorsId) {
        this.commentatorsId = commentatorsId;
    }

    public void setCommentedId(String commentedId) {
        this.commentedId = commentedId;
    }

    public void setCommentedPostId(String commentedPostId) {
        this.commentedPostId = commentedPostId;
    }

    public void setCommentedPostTitle(String commentedPostTitle) {
        this.commentedPostTitle = commentedPostTitle;
    }

    public void setCommentedType(int commentedType) {
        this.commentedType = commentedType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLikeCommentId(String likeCommentId) {
        this.likeCommentId = likeCommentId;
    }

    public void setLikeType(int likeType) {
        this.likeType = likeType;
    }

    public void setLikesId(String likesId) {
        this.likesId = likesId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
