/*
 * Request for a user's follow list, identified by acctId, with an optional cursor for later pages.
 */
package com.huawei.poem.my.entity;

/**
 * 查询关注列表请求参数封装
 */
public class QueryFollowUserReq {
    /**
     * 分页查询参数用
     */
    private String cursor;
    /**
     * 已登录用户acctId
     */
    private String acctId;

    /**
     * Leaves cursor null, as for a query with no paging position.
     */
    public QueryFollowUserReq(String acctId) {
        this.acctId = acctId;
    }

    /**
     * Sets both fields for a paged query.
     */
    public QueryFollowUserReq(String acctId, String cursor) {
        this.acctId = acctId;
        this.cursor = cursor;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public String getAcctId() {
        return acctId;
    }

    public void setAcctId(String acctId) {
        this.acctId = acctId;
    }
}
