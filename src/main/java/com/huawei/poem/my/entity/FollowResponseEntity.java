/*
 * Holds one page of a follow list returned over HTTP: the FollowInfoData records, an isMore flag
 * telling whether another page exists, and a cursor string for paging. It adds these fields to
 * HttpBaseResult and is not itself Parcelable.
 */
package com.huawei.poem.my.entity;

import com.huawei.poem.foundation.http.HttpBaseResult;

import java.util.List;

/**
 * 客户关注相关结构
 */
public class FollowResponseEntity extends HttpBaseResult {
    /**
     * 关注列表内容
     */
    private List<FollowInfoData> data;
    /**
     * 是否拉取下页
     */
    private boolean isMore;
    /**
     * cursor ： 分页查询参数用
     */
    private String cursor;

    public FollowResponseEntity() {
    }

    public List<FollowInfoData> getData() {
        return data;
    }

    public void setData(List<FollowInfoData> data) {
        this.data = data;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }
}
