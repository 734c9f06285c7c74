/*
 * Paged response that adds the list of system messages to the paging fields.
 */
package com.huawei.poem.message.entity;

import java.util.List;

/**
 * 系统消息列表响应
 */
public class SystemMessageResponse extends PageResponse {
    private List<SystemMessage> data;

    public List<SystemMessage> getData() {
        return data;
    }
}
