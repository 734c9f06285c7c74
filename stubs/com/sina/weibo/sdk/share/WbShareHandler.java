/*
 * Stand-in for the Weibo SDK's WbShareHandler: hands a share's text and link to the Weibo app
 * through the framework's send intent. Nothing happens when the Weibo app is not installed.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Sends shares to Weibo.
 */
public class WbShareHandler {
    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Registers the app with Weibo; the stand-in needs nothing.
     */
    public void registerApp() {
    }

    /**
     * Shares a message.
     *
     * @param message    the message
     * @param clientOnly whether only the Weibo app may take it (always so here)
     */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (activity == null || message == null || message.textObject == null || !WbSdk.isWbInstall(activity)) {
            return;
        }
        String text = message.textObject.text;
        if (!TextUtils.isEmpty(message.textObject.actionUrl)) {
            text = text + " " + message.textObject.actionUrl;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setPackage(WbSdk.WEIBO_PACKAGE);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The installed Weibo app takes no send intent: the share is dropped.
        }
    }
}
