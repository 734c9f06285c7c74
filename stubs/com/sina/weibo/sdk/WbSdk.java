/*
 * Stand-in for the Weibo SDK's WbSdk: tells whether the Weibo app is installed.
 */
package com.sina.weibo.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.auth.AuthInfo;

/**
 * Weibo SDK set-up.
 */
public class WbSdk {
    /**
     * Package of the Weibo app.
     */
    public static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static boolean isWbInstall(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Sets the SDK up; the stand-in needs nothing from it.
     *
     * @param context  the context
     * @param authInfo the app's registration
     */
    public static void install(Context context, AuthInfo authInfo) {
    }
}
