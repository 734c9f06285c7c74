package com.huawei.poem.squares.entity;

/**
 * 多类型列表项：类型加数据
 */
public class MultItemObject {
    /**
     * 列表项类型：0 评论，1 回复
     */
    private int itemType;

    private Object data;

    /**
     * 构造方法
     *
     * @param itemType 列表项类型
     * @param data     数据
     */
    public MultItemObject(int itemType, Object data) {
        this.itemType = itemType;
        this.data = data;
    }

    public int getItemType() {
        return itemType;
    }

    public Object getData() {
        return data;
    }
}
