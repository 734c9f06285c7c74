/*
 * Stand-in for the secure-Android SDK's SafeBroadcastReceiver: a BroadcastReceiver that passes
 * every non-null broadcast to onReceiveMsg.
 */
package com.huawei.secure.android.common.intent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver base; subclasses handle broadcasts in onReceiveMsg.
 */
public abstract class SafeBroadcastReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        onReceiveMsg(context, intent);
    }

    /**
     * Handles one broadcast.
     *
     * @param context the receiving context
     * @param intent  the broadcast, not null
     */
    public abstract void onReceiveMsg(Context context, Intent intent);
}
