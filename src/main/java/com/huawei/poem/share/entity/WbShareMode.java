/*
 * Share target that checks for the Weibo client through WbSdk and sends messages via WeiboShare.
 * register stores the activity and initializes WeiboShare with it. share refuses a null message or
 * an unregistered state, and unRegister drops the activity so isPrepared turns false again.
 */
package com.huawei.poem.share.entity;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.huawei.poem.R;
import com.sina.weibo.sdk.WbSdk;

import unnamed.AppContext;
import unnamed.Logger;
import unnamed.WeiboShare;

public class WbShareMode implements BaseShareMode {
    private static final String TAG = "WbShareMode";
    private Activity mActivity;

    @Override
    public Drawable getIcon() {
        return AppContext.getContext().getDrawable(R.drawable.ic_share_wb);
    }

    @Override
    public int getShareWay() {
        return 3;
    }

    @Override
    public String getTitle() {
        return AppContext.getContext().getString(R.string.str_wb_share);
    }

    @Override
    public boolean isPrepared() {
        return mActivity != null;
    }

    @Override
    public boolean isShareModeInstalled() {
        return WbSdk.isWbInstall(AppContext.getContext());
    }

    @Override
    public boolean register(Activity activity) {
        mActivity = activity;
        WeiboShare.init(activity);
        return true;
    }

    @Override
    public boolean share(ShareMessageEntity shareMessage) {
        if (shareMessage == null) {
            Logger.getInstance().error(TAG, "ShareMessage is null");
            return false;
        }
        // Only the stored activity is checked; WeiboShare.shareWeibo is called with the message
        // alone.
        if (mActivity == null) {
            Logger.getInstance().error(TAG, "must first register activity!");
            return false;
        }
        WeiboShare.shareWeibo(shareMessage);
        // True means only that the message was handed to WeiboShare, not how the share ended.
        return true;
    }

    @Override
    public void unRegister() {
        mActivity = null;
    }
}
