/*
 * Plain holder pairing one post's detail with its list of comments; both fields stay null until
 * the setters assign them.
 */
package com.huawei.poem.squares.entity;

import java.util.List;

/**
 * 帖子详情实体类
 */
public class BaseEntity {
    private CommentDetailEntity postDetail;

    /**
     * Stored as the given list reference, so later changes made to that list by the caller show up
     * here too.
     */
    private List<CommentEntity> comments;

    public List<CommentEntity> getComments() {
        return comments;
    }

    public CommentDetailEntity getPostDetail() {
        return postDetail;
    }

    public void setComments(List<CommentEntity> comments) {
        this.comments = comments;
    }

    public void setPostDetail(CommentDetailEntity postDetail) {
        this.postDetail = postDetail;
    }
}
