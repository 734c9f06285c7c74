/*
 * Carries one page of comment or like messages; the list screens parse into it and read
 * resultCode, data and isMore.
 */
package com.huawei.poem.message.entity;

import java.util.List;

public class MessageResponse extends PageResponse {
    private List<CommentMsgEntity> data;

    public List<CommentMsgEntity> getData() {
        return data;
    }

    public void setData(List<CommentMsgEntity> data) {
        this.data = data;
    }
}
