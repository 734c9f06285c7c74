/*
 * Stand-in for the feedback/FAQ SDK's SdkListener: told how the SDK's start went.
 */
package com.huawei.phoneservice.faq.base.util;

/**
 * Listener of the feedback SDK.
 */
public interface SdkListener {
    boolean haveSdkErr(String responseCode);

    void onSdkErr(String methodName, String msg);

    /**
     * The SDK started.
     *
     * @param initResult 0 when it started
     * @param code       a result code
     * @param msg        a message
     */
    void onSdkInit(int initResult, int code, String msg);
}
