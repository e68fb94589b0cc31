/*
 * On every broadcast it receives, it checks connectivity again and reports the current state,
 * without reading the intent's extras.
 */
package com.meltarix.portal.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells its callback whenever the device goes online or offline (registered for
 * CONNECTIVITY_ACTION by NetworkWatcherWrapper).
 */
public class ConnectivityBroadcastReceiver extends BroadcastReceiver {

    public interface NetworkStateChangedCallback {
        void onNetworkEnabled();

        void onNetworkDisabled();
    }

    private final NetworkStateChangedCallback callback;

    public ConnectivityBroadcastReceiver(NetworkStateChangedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A new wrapper per broadcast reads the state at that moment. Nothing remembers the
        // previous state, so the callback may hear the same state twice in a row.
        if (new ConnectivityManagerWrapper(context).isConnectedToInternet()) {
            callback.onNetworkEnabled();
        } else {
            callback.onNetworkDisabled();
        }
    }
}
