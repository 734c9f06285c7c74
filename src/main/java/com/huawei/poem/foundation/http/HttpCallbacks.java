package com.huawei.poem.foundation.http;

/**
 * HTTP 回调接口
 */
public interface HttpCallbacks {
    /**
     * Receives text messages about HTTP traffic.
     */
    interface MessageListener {
        void onMessage(String value);
    }
}
