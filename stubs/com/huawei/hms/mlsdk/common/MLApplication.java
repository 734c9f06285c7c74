/*
 * Stand-in for the ML Kit SDK's MLApplication: keeps the access token the ML services run with.
 */
package com.huawei.hms.mlsdk.common;

/**
 * ML Kit settings of the app.
 */
public class MLApplication {
    private static final MLApplication INSTANCE = new MLApplication();

    private volatile String accessToken;

    public static MLApplication getInstance() {
        return INSTANCE;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
