/*
 * Checks connectivity by asking the system ConnectivityManager, fetched once in the constructor,
 * for the active network and its capabilities.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.resourcebrowser;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/**
 * Whether the device has a working internet connection right now.
 */
class ConnectivityManagerWrapper {

    private final ConnectivityManager connectivityManager;

    ConnectivityManagerWrapper(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    boolean isConnectedToInternet() {
        // No connectivity service or no active network means offline.
        if (connectivityManager == null || connectivityManager.getActiveNetwork() == null) {
            return false;
        }
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        // Only the INTERNET capability is checked; missing capabilities also count as offline.
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
}
