/*
 * Describes the local share entry: share way 6, with an icon and title read from the app context.
 * register and unRegister hold or clear an Activity, and isPrepared reports whether one is held.
 * share passes the message to ShareHelper whether or not an Activity is registered, and it always
 * returns true.
 */
package com.huawei.poem.share.entity;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.huawei.poem.R;

import unnamed.AppContext;
import unnamed.ShareHelper;

public class LocalShareMode implements BaseShareMode {
    private static final String TAG = "LocalShareMode";

    private Activity mActivity;

    @Override
    public Drawable getIcon() {
        return AppContext.getContext().getDrawable(R.drawable.share_local_icon);
    }

    @Override
    public int getShareWay() {
        // ShareAdapter passes this value as the item action's value when the entry is tapped.
        return 6;
    }

    @Override
    public String getTitle() {
        return AppContext.getContext().getString(R.string.share_local_title);
    }

    @Override
    public boolean isPrepared() {
        return this.mActivity != null;
    }

    @Override
    public boolean isShareModeInstalled() {
        return true;
    }

    @Override
    public boolean share(final ShareMessageEntity message) {
        // 调用ShareHelper进行本地分享
        ShareHelper.share(message);
        // The result of ShareHelper.share is not checked, so this is not proof of success.
        return true;
    }

    @Override
    public boolean register(Activity activity) {
        this.mActivity = activity;
        return true;
    }

    @Override
    public void unRegister() {
        this.mActivity = null;
    }
}
