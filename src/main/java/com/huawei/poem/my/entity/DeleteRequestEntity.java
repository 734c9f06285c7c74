/*
 * Request body carrying the ids of the posts to delete.
 */
package com.huawei.poem.my.entity;

import java.util.List;

/**
 * 删除作品请求实体类
 */
public class DeleteRequestEntity {
    private List<String> postIds;

    public void setPostIds(List<String> postIds) {
        this.postIds = postIds;
    }
}
