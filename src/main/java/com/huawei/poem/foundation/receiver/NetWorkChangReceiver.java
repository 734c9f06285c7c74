/*
 * Reacts to each received broadcast by reading the current network type. A type of 0 is reported
 * as a disconnection to the optional callback; any other type is reported as a connection and also
 * posted to the default EventBus as an EventBusEvent built with 5.
 */
package com.huawei.poem.foundation.receiver;

import android.content.Context;
import android.content.Intent;

import com.huawei.poem.common.entity.EventBusEvent;
import com.huawei.poem.foundation.http.NetworkUtils;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络变化
 *
 */
public class NetWorkChangReceiver extends SafeBroadcastReceiver {

    private ReceiverCallback listener;

    public interface ReceiverCallback {
        void onDisconnected();

        void onConnected();
    }

    @Override
    public void onReceiveMsg(final Context context, final Intent intent) {
        int networkStatus = NetworkUtils.getNetworkType();
        if (networkStatus == 0) {
            if (listener != null) {
                listener.onDisconnected();
            }
        } else {
            if (listener != null) {
                listener.onConnected();
            }
            // The event is posted even when no callback is set, so EventBus subscribers learn of a
            // connection without needing the callback.
            EventBus.getDefault().post(new EventBusEvent(5));
        }
    }
}
