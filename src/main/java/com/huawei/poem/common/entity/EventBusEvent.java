/*
 * Event carried on EventBus with final fields; the integer type tells subscribers which case it
 * is, and the one-argument constructor leaves the data null.
 */
package com.huawei.poem.common.entity;

/**
 * EventBus 事件：类型码及可选数据
 */
public class EventBusEvent {
    private final int type;

    private final Object data;

    public EventBusEvent(int type) {
        this(type, null);
    }

    public EventBusEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
