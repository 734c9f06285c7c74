/*
 * Stand-in for the GRS (route service) SDK's GrsClient. The app builds one and asks it nothing.
 */
package com.huawei.hms.framework.network.grs;

import android.content.Context;

/**
 * GRS client for one app.
 */
public class GrsClient {
    public GrsClient(Context context, GrsBaseInfo info) {
    }
}
