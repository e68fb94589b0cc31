/*
 * Keeps at most one connectivity broadcast receiver registered on the given context. Subscribing
 * replaces the previous receiver, and unsubscribing removes it. Both methods are synchronized
 * because they share the receiver field.
 */
package com.meltarix.portal.helper;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Registers one callback at a time for connectivity changes.
 */
public class NetworkWatcherWrapper {
    private final Context context;
    private ConnectivityBroadcastReceiver receiver;

    public NetworkWatcherWrapper(Context context) {
        this.context = context;
    }

    public synchronized void subscribeToNetworkChanges(ConnectivityBroadcastReceiver.NetworkStateChangedCallback callback) {
        // The old receiver is unregistered first, so replacing a callback never leaves two
        // receivers registered.
        unsubscribeToNetworkChanges();
        receiver = new ConnectivityBroadcastReceiver(callback);
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public synchronized void unsubscribeToNetworkChanges() {
        // With nothing registered the call does nothing, so calling it twice is harmless.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
