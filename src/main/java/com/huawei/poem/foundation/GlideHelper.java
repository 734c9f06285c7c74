package com.huawei.poem.foundation;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Entry point for obtaining the custom {@link GlideRequestManager}.
 */
public final class GlideHelper {

    /**
     * Returns custom request manager.
     *
     * @param context Context
     * @return custom RequestManager
     */
    public static GlideRequestManager with(Context context) {
        // Throws ClassCastException unless Glide.with returns a GlideRequestManager for this
        // context.
        return (GlideRequestManager) Glide.with(context);
    }

}
