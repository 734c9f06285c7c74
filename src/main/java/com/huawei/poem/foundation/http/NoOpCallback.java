/*
 * Implements MessageListener with an onMessage that ignores every message it receives.
 */
package com.huawei.poem.foundation.http;

/**
 * 占位类
 *
 */
public class NoOpCallback implements HttpCallbacks.MessageListener {
    @Override
    public void onMessage(String value) {

    }
}
