/*
 * Stand-in for the GRS (route service) SDK's GrsApi. The app only initialises it (for the feedback
 * SDK) and asks it nothing.
 */
package com.huawei.hms.framework.network.grs;

import android.content.Context;

/**
 * Static GRS entry points.
 */
public class GrsApi {
    public static void grsSdkInit(Context context, GrsBaseInfo info) {
    }
}
