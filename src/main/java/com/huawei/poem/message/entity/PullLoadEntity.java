/*
 * Base for list row beans, giving each a view type that starts at 100 and can be changed per row.
 */
package com.huawei.poem.message.entity;

public class PullLoadEntity {
    protected int viewType = 100;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
