/*
 * Request body for one page of a title search: the search word and a cursor post id.
 */
package com.huawei.poem.my.entity;

/**
 * 按标题搜索作品请求实体类
 */
public class QueryByTitleReq {
    /**
     * postId ： 上一页最后一个作品的id，首页为空
     */
    private String postId;

    /**
     * title ： 搜索词
     */
    private String title;

    public QueryByTitleReq(String postId, String title) {
        this.postId = postId;
        this.title = title;
    }
}
