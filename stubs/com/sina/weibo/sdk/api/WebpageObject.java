/*
 * Stand-in for the Weibo SDK's WebpageObject: the web page of a share.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/**
 * Shared web page.
 */
public class WebpageObject {
    public String defaultText;

    public String description;

    public String actionUrl;

    private Bitmap thumbImage;

    public void setThumbImage(Bitmap thumbImage) {
        this.thumbImage = thumbImage;
    }
}
