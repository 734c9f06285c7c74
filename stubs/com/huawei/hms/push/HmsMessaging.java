/*
 * Stand-in for the HMS push SDK's HmsMessaging: keeps the auto-init switch.
 */
package com.huawei.hms.push;

import android.content.Context;

/**
 * Push settings of the app.
 */
public class HmsMessaging {
    private static final HmsMessaging INSTANCE = new HmsMessaging();

    private volatile boolean autoInitEnabled;

    public static HmsMessaging getInstance(Context context) {
        return INSTANCE;
    }

    public void setAutoInitEnabled(boolean enable) {
        this.autoInitEnabled = enable;
    }
}
