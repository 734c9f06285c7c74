/*
 * Plain data holder for one post in the dynamics feed, filled by Gson from server JSON and read by
 * the list adapter. Identity is the post id alone: equals and hashCode ignore every other field,
 * so a post whose counts have been refreshed still matches its older copy in lists and sets.
 */
package com.huawei.poem.main.entity;

import java.util.Objects;

import com.google.gson.annotations.SerializedName;

/**
 * an entity contains common data of dynamics
 */
public class BaseDynamicsEntity {
    /**
     * Gson maps the JSON key "postID" to this field; without the annotation it would look for
     * "postId".
     */
    @SerializedName("postID")
    private String postId;
    private String acctId;
    private String nickName;
    private String avatar;
    private String createTime;
    /**
     * The class has a no-argument constructor, so Gson runs this initializer, and a payload with
     * no poemType leaves "3" in place.
     */
    private String poemType = "3";
    private String title;
    private String coverPic;
    private int commentsCount;
    private int likesCount;
    private int likeStatus;

    private String worksContent;

    public BaseDynamicsEntity() {
    }

    public String getPostId() {
        return postId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPoemType() {
        return poemType;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public String getAcctId() {
        return acctId;
    }

    public String getWorksContent() {
        return worksContent;
    }

    public void setAcctId(String acctId) {
        this.acctId = acctId;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }

    public void setPoemType(String poemType) {
        this.poemType = poemType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setWorksContent(String worksContent) {
        this.worksContent = worksContent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact runtime classes are compared, so an instance of a subclass never equals a
        // plain BaseDynamicsEntity, even with the same postId.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BaseDynamicsEntity that = (BaseDynamicsEntity) o;
        return Objects.equals(postId, that.postId);
    }

    @Override
    public int hashCode() {
        // Only postId is hashed, which keeps this consistent with equals. Two entities whose
        // postId is null count as equal and hash to the same fixed value.
        return Objects.hash(postId);
    }
}
