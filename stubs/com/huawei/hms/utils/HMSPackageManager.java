/*
 * Stand-in for the HMS base SDK's HMSPackageManager: names the package of the HMS core app.
 */
package com.huawei.hms.utils;

import android.content.Context;

/**
 * Tells which package provides HMS core.
 */
public class HMSPackageManager {
    private static final HMSPackageManager INSTANCE = new HMSPackageManager();

    public static HMSPackageManager getInstance(Context context) {
        return INSTANCE;
    }

    public String getHMSPackageName() {
        return "com.huawei.hwid";
    }
}
