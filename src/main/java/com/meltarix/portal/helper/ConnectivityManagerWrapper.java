/*
 * Answers connectivity questions from the active network's NetworkInfo, which each public method
 * fetches again, so no result is cached. When the system service or the active network is missing,
 * each method falls back to "not connected", -1 or null.
 */
package com.meltarix.portal.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import javax.inject.Inject;

/**
 * The device's current connection, read from ConnectivityManager on every call.
 */
public class ConnectivityManagerWrapper {
    private final ConnectivityManager connectivityManager;

    @Inject
    public ConnectivityManagerWrapper(Context context) {
        // Taking the application context means the wrapper holds no reference to the caller's
        // activity.
        connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private NetworkInfo activeNetwork() {
        return connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
    }

    public boolean isConnectedToInternet() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public boolean hasWifi() {
        NetworkInfo info = activeNetwork();
        // The network must be both connected and of the right type, so a Wi-Fi network that is
        // present but not yet connected gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public boolean hasMobileInternet() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** The mobile network subtype (TelephonyManager.NETWORK_TYPE_*), or -1 without a network. */
    public int getActiveNetworkType() {
        NetworkInfo info = activeNetwork();
        // Unlike the boolean checks, this one does not require the network to be connected.
        return info != null ? info.getSubtype() : -1;
    }

    /** "WIFI", "MOBILE", … or null without a network. */
    public String getActiveNetworkTypeName() {
        NetworkInfo info = activeNetwork();
        return info != null ? info.getTypeName() : null;
    }
}
