/*
 * Answers connectivity questions from the capabilities of the active network, looked up afresh on
 * every call through ConnectivityManager. Any missing piece (the service, the active network or
 * its capabilities) makes capabilities() return null, and every check treats that as false. Wi-Fi
 * counts when the network has internet and is either Wi-Fi or marked unmetered.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.provider.Settings;

/**
 * The device's current network: whether there is one, whether it is Wi-Fi (unmetered), roaming.
 */
public class NetworkUtils {

    private final Context context;

    public NetworkUtils(Context context) {
        // Only the application context is kept, so an activity passed in is not retained.
        this.context = context.getApplicationContext();
    }

    private NetworkCapabilities capabilities() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        Network network = manager.getActiveNetwork();
        return network == null ? null : manager.getNetworkCapabilities(network);
    }

    public boolean hasActiveNetworkConnection() {
        NetworkCapabilities capabilities = capabilities();
        // The internet capability says that the network claims internet access, not that the
        // access was validated.
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public boolean hasActiveWifiConnection() {
        NetworkCapabilities capabilities = capabilities();
        // An unmetered network on another transport, such as ethernet, also counts as Wi-Fi here.
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED));
    }

    public boolean isRoaming() {
        NetworkCapabilities capabilities = capabilities();
        // Roaming is inferred from a missing NOT_ROAMING capability; with no network, the result
        // is not roaming.
        return capabilities != null && !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING);
    }

    public static Intent getWifiSettingsIntent() {
        // NEW_TASK lets a non-activity context start the settings screen.
        return new Intent(Settings.ACTION_WIFI_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
