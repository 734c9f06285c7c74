package com.huawei.poem.share.entity;

import android.app.Activity;
import android.graphics.drawable.Drawable;

/**
 * One share target. Call register before share, and unRegister when done.
 */
public interface BaseShareMode {
    /**
     * Icon shown for this target in the share sheet.
     */
    Drawable getIcon();

    int getShareWay();
    String getTitle();
    boolean isPrepared();
    boolean isShareModeInstalled();
    boolean register(Activity activity);
    boolean share(ShareMessageEntity shareMessage);
    void unRegister();
}
