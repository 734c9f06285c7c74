/*
 * Stand-in for the Weibo SDK's AuthInfo: the app's Weibo registration.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * App key, redirect URL and scope of the app.
 */
public class AuthInfo {
    /**
     * The stand-in sends nothing to Weibo's servers, so the values are not kept.
     *
     * @param context     the context
     * @param appKey      the app key
     * @param redirectUrl the redirect URL
     * @param scope       the scope
     */
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
