/*
 * A WxBaseShareMode target with share way 2 and target 1 that folds the description into the title
 * before sharing.
 */
package com.huawei.poem.share.entity;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.huawei.poem.R;

import unnamed.AppContext;

public class WxMomentShare extends WxBaseShareMode {

    @Override
    public Drawable getIcon() {
        return AppContext.getContext().getDrawable(R.drawable.ic_share_wx_moment);
    }

    @Override
    public int getShareWay() {
        return 2;
    }

    @Override
    public int getTarget() {
        return 1;
    }

    @Override
    public String getTitle() {
        return AppContext.getContext().getString(R.string.str_wx_moment_share);
    }

    @Override
    public boolean share(ShareMessageEntity shareMessage) {
        if (shareMessage != null) {
            String title = shareMessage.getTitle();
            if (!TextUtils.isEmpty(shareMessage.getDescription())) {
                title = title + ";" + shareMessage.getDescription();
            }
            shareMessage.setTitle(title);
        }
        return super.share(shareMessage);
    }
}
