/*
 * Shared base for targets that go through WxShareManager. Each instance calls init on
 * construction, and register and unRegister pair the stored activity with the manager's own
 * registration. Subclasses pick the destination through getTarget.
 */
package com.huawei.poem.share.entity;

import android.app.Activity;

import unnamed.WxShareManager;

public abstract class WxBaseShareMode implements BaseShareMode {
    private static final String TAG = "WxBaseShareMode";
    private Activity mActivity;

    public WxBaseShareMode() {
        WxShareManager.getInstance().init();
    }

    @Override
    public boolean isPrepared() {
        return WxShareManager.getInstance().isPrepared();
    }

    @Override
    public boolean isShareModeInstalled() {
        return WxShareManager.getInstance().isWxInstalled();
    }

    @Override
    public boolean register(Activity activity) {
        mActivity = activity;

        return WxShareManager.getInstance().register();
    }

    @Override
    public boolean share(ShareMessageEntity shareMessage) {
        if (shareMessage == null) {
            return false;
        }

        // Checks run in order: null message, manager not prepared, no registered activity. Any of
        // them returns false before the manager's share is called.
        if (!isPrepared()) {
            return false;
        }

        if (mActivity == null) {
            return false;
        }

        return WxShareManager.getInstance().share(shareMessage, getTarget());
    }

    @Override
    public void unRegister() {
        mActivity = null;
        WxShareManager.getInstance().unRegister();
    }

    public abstract int getTarget();
}
