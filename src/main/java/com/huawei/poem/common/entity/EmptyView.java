/*
 * Request callback whose every method ignores its arguments, for callers that must pass a callback
 * but do not need the result.
 */
package com.huawei.poem.common.entity;

import unnamed.RequestCallback;

/**
 * 空实现的请求回调
 *
 */
public class EmptyView implements RequestCallback {
    @Override
    public void onSuccess(String callTag, Object response, Object origin) {

    }

    @Override
    public void onFail(String requestApi, String errCode, int callTag, boolean isForceRetry,
        boolean isSubscription) {

    }

    @Override
    public void onFinish(String error) {

    }

    @Override
    public void start(String errCode, String requestApi, boolean isSubscription) {

    }
}
