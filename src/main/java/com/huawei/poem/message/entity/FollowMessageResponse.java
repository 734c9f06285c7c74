/*
 * Carries one page of follow-reminder entries, with result code, total and more-pages flag taken
 * from PageResponse.
 */
package com.huawei.poem.message.entity;

import java.util.List;

public class FollowMessageResponse extends PageResponse {
    private List<FollowMessage> data;

    public List<FollowMessage> getData() {
        return data;
    }

    public void setData(List<FollowMessage> data) {
        this.data = data;
    }
}
