/*
 * Registers one broadcast receiver when the app's first activity is created and unregisters it
 * when the last one is destroyed, using the monitor's counts to pair the two calls.
 */
package com.huawei.poem.common.applife;

import android.content.Context;

import com.huawei.poem.common.receiver.HmsBroadcastReceiver;

/**
 * 首个Activity创建时注册广播接收器，全部Activity销毁时注销
 *
 */
public class AppLifecycleListener implements AppLifecycleMonitor.AppLifecycleCallback {
    private Context context;
    private HmsBroadcastReceiver receiver;

    public AppLifecycleListener(Context context) {
        this.context = context;
        receiver = new HmsBroadcastReceiver();
    }

    @Override
    public void onFirstActivityCreated() {
        // Must be balanced by the unregister call below on the same context and receiver.
        context.registerReceiver(receiver, HmsBroadcastReceiver.createIntentFilter());
    }

    @Override
    public void onFirstActivityResumed() {

    }

    @Override
    public void onAllActivitiesStopped() {
    }

    @Override
    public void onAllActivitiesDestroyed() {
        context.unregisterReceiver(receiver);
    }
}
