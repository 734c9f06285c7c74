/*
 * Stand-in for the Weibo SDK's WbShareHandler: hands a share's text and link, and its picture (a PNG
 * file in the cache, in EXTRA_STREAM), to the Weibo app through the framework's send intent. Nothing
 * happens when the Weibo app is not installed.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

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
        String text = TextUtils.isEmpty(message.textObject.text) ? "" : message.textObject.text;
        if (!TextUtils.isEmpty(message.textObject.actionUrl)) {
            text = text + " " + message.textObject.actionUrl;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setPackage(WbSdk.WEIBO_PACKAGE);
        if (message.imageObject != null && message.imageObject.imageData != null) {
            File picture = new File(activity.getCacheDir(), "wb_share.png");
            try (OutputStream out = new FileOutputStream(picture)) {
                out.write(message.imageObject.imageData);
            } catch (IOException e) {
                return;
            }
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture));
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The installed Weibo app takes no send intent: the share is dropped.
        }
    }
}
