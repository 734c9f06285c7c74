/*
 * Classifies the current connection from the active network info into none, mobile or other; the
 * two boolean helpers each query it afresh.
 */
package com.huawei.poem.foundation.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import unnamed.AppContext;

/**
 * 网络状态工具类
 */
public final class NetworkUtils {
    // 无网络
    private static final int NETWORK_NONE = 0;
    // WLAN 等非移动网络
    private static final int NETWORK_WIFI = 1;
    // 移动数据网络
    private static final int NETWORK_MOBILE = 2;

    private NetworkUtils() {
    }

    /**
     * 获取当前网络类型
     *
     * @return 0 无网络，1 WLAN 等非移动网络，2 移动数据网络
     */
    public static int getNetworkType() {
        ConnectivityManager manager =
                (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service, no active network, or a network that is present but not
        // connected all count as no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Only TYPE_MOBILE counts as mobile; Wi-Fi, Ethernet or any other connected type returns
        // 1.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NETWORK_MOBILE : NETWORK_WIFI;
    }

    /**
     * 是否有可用网络
     *
     * @return boolean
     */
    public static boolean isNetworkAvailable() {
        return getNetworkType() != NETWORK_NONE;
    }

    /**
     * 当前是否为移动数据网络
     *
     * @return boolean
     */
    public static boolean isMobileNetwork() {
        return getNetworkType() == NETWORK_MOBILE;
    }
}
