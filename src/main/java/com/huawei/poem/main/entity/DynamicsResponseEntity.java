package com.huawei.poem.main.entity;

import com.huawei.poem.message.entity.PageResponse;

import java.util.List;

/**
 * response of get dynamics
 */
public class DynamicsResponseEntity extends PageResponse {
    private List<BaseDynamicsEntity> data;

    /**
     * find the last id of the loaded dynamics
     *
     * @return id
     */
    public String findLastId() {
        // Gives "" for a null or empty page. Otherwise it gives the postId of the last item, which
        // may itself be null.
        if (data == null || data.size() == 0) {
            return "";
        }
        return data.get(data.size() - 1).getPostId();
    }

    public List<BaseDynamicsEntity> getData() {
        return data;
    }

    public void setData(List<BaseDynamicsEntity> data) {
        this.data = data;
    }
}
