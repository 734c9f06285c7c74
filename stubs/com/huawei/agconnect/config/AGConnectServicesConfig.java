/*
 * Stand-in for the AGConnect SDK's AGConnectServicesConfig, which reads the app's AGConnect
 * configuration. The stand-in has no configuration file: the app id is the app's package name and
 * other paths have no value.
 */
package com.huawei.agconnect.config;

import android.content.Context;

/**
 * Read access to the AGConnect configuration.
 */
public class AGConnectServicesConfig {
    private final Context context;

    private AGConnectServicesConfig(Context context) {
        this.context = context;
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig(context);
    }

    /**
     * Reads a value.
     *
     * @param path the path, e.g. "client/app_id"
     * @return the value, or null when unknown
     */
    public String getString(String path) {
        if ("client/app_id".equals(path)) {
            return context.getPackageName();
        }
        return null;
    }
}
