/*
 * A WxBaseShareMode target that reports share way 1, passes target 0 to the manager, and supplies
 * its own icon and title resources.
 */
package com.huawei.poem.share.entity;

import android.graphics.drawable.Drawable;

import com.huawei.poem.R;

import unnamed.AppContext;

public class WxFriendShare extends WxBaseShareMode {
    @Override
    public Drawable getIcon() {
        return AppContext.getContext().getDrawable(R.drawable.ic_share_wx_friend);
    }

    @Override
    public int getShareWay() {
        return 1;
    }

    @Override
    public int getTarget() {
        return 0;
    }

    @Override
    public String getTitle() {
        return AppContext.getContext().getString(R.string.str_wx_friend_share);
    }
}
