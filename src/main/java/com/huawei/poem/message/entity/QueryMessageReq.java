/*
 * Paging query for a message list; the cursor id and the message type are set once in the
 * constructor and have no getters.
 */
package com.huawei.poem.message.entity;

/**
 * 消息列表查询请求实体类
 */
public class QueryMessageReq {
    /**
     * id ： 上一页最后一条消息的id，首页为空
     */
    private String id;

    /**
     * type ： 消息类型，如 "comment"、"like"
     */
    private String type;

    public QueryMessageReq(String id, String type) {
        this.id = id;
        this.type = type;
    }
}
