/*
 * EventBus payload carrying one push token string, set once at construction and never changed.
 */
package com.huawei.poem.common.entity;

/**
 * EventBus 事件：获取到新的 push token
 */
public class PushTokenEvent {
    private final String token;

    public PushTokenEvent(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
