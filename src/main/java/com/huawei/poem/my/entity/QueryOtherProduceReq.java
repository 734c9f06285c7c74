/*
 * Request for another user's works, naming a work id and that user's account id.
 */
package com.huawei.poem.my.entity;

/**
 * 查询他人作品列表请求实体类
 */
public class QueryOtherProduceReq {

    /**
     * postId ： 作品ID
     */
    private String postId;

    /**
     * otherAcctId ： 他人角色ID（即创作人ID）
     */
    private String otherAcctId;

    /**
     * Stores both ids as given; either one may be null.
     */
    public QueryOtherProduceReq(String postId, String otherAcctId) {
        this.postId = postId;
        this.otherAcctId = otherAcctId;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getOtherAcctId() {
        return otherAcctId;
    }

    public void setOtherAcctId(String otherAcctId) {
        this.otherAcctId = otherAcctId;
    }
}
