/*
 * A process-wide singleton owns one connectivity broadcast receiver and passes its results to a
 * list of listeners. Callers register the receiver with a Context and add listeners. Later they
 * remove the listeners and unregister with the same Context. On each CONNECTIVITY_ACTION
 * broadcast, the inner receiver reads the network type. For 0 it calls onDisconnected on every
 * listener; otherwise it calls onNetworkChanged with the type.
 */
package com.huawei.poem.foundation.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.huawei.poem.foundation.http.NetworkUtils;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

import java.util.ArrayList;

public class NetworkChangeMonitor {

    /**
     * Listeners are kept in the order they were added. Adding the same listener twice keeps both
     * entries, and remove drops only the first match.
     */
    private final ArrayList<NetworkChangeListener> receivers;

    private NetworkChangeReceiver receiver;

    private IntentFilter intentFilter;

    /**
     * The holder class is loaded, and the instance built, on the first call. Class initialization
     * makes that construction happen only once across threads.
     */
    public static NetworkChangeMonitor getInstance() {
        return InstanceHolder.instance;
    }

    private NetworkChangeMonitor() {
        receivers = new ArrayList<>();
        receiver = new NetworkChangeReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    private void notifyNetworkChanged(final int networkType) {
        // Listeners must not add or remove listeners from inside a callback, because this for-each
        // over the ArrayList would then throw ConcurrentModificationException.
        for (NetworkChangeListener receiver : receivers) {
            receiver.onNetworkChanged(networkType);
        }
    }

    private void notifyDisconnected() {
        for (NetworkChangeListener receiver : receivers) {
            receiver.onDisconnected();
        }
    }

    public interface NetworkChangeListener {
        void onNetworkChanged(int networkType);

        void onDisconnected();
    }

    private static class InstanceHolder {
        private static final NetworkChangeMonitor instance = new NetworkChangeMonitor();
    }

    public void register(Context context) {
        // The same receiver object is handed to every Context that registers. Each registration
        // must be undone by unregister on that same Context.
        context.registerReceiver(receiver, intentFilter);
    }

    public void addListener(NetworkChangeListener listener) {
        if (listener == null) {
            return;
        }
        receivers.add(listener);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(receiver);
    }

    public void removeListener(NetworkChangeListener listener) {
        if (listener == null) {
            return;
        }
        receivers.remove(listener);
    }

    private final class NetworkChangeReceiver extends SafeBroadcastReceiver {

        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            int networkType = NetworkUtils.getNetworkType();
            // A type of 0 goes only to onDisconnected, so onNetworkChanged never receives 0.
            if (networkType == 0) {
                notifyDisconnected();
            } else {
                notifyNetworkChanged(networkType);
            }
        }
    }
}
