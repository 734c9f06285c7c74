package com.huawei.poem.share.entity;

import android.app.Activity;

/**
 * One share target. Call register before share, and unRegister when done.
 */
public interface BaseShareMode {
    int getShareWay();
    String getTitle();
    boolean isPrepared();
    boolean isShareModeInstalled();
    boolean register(Activity activity);
    boolean share(ShareMessageEntity shareMessage);
    void unRegister();
}
