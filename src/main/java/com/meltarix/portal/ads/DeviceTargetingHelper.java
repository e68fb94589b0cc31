/*
 * Reads device values for ad targeting from the resources, the telephony service and the
 * connectivity wrapper. Each call queries them anew, with no caching. No method needs a prior
 * call, and the telephony lookups fall back to an empty or false value when the service is
 * unavailable.
 */
package com.meltarix.portal.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.meltarix.portal.helper.ConnectivityManagerWrapper;

import de.web.mobile.android.mail.R;

/** Device values used for ad targeting and the magazine: screen, orientation, network, carrier. */
public class DeviceTargetingHelper {

    private final Context context;
    private final ConnectivityManagerWrapper connectivityManagerWrapper;

    public DeviceTargetingHelper(Context context, ConnectivityManagerWrapper connectivityManagerWrapper) {
        this.context = context;
        this.connectivityManagerWrapper = connectivityManagerWrapper;
    }

    public DisplayMetrics getDisplayMetrics() {
        return context.getResources().getDisplayMetrics();
    }

    /** "l" in landscape, "p" otherwise. */
    public String getOrientation() {
        // Portrait, square and undefined orientations all give "p".
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "l" : "p";
    }

    public String getDeviceClass() {
        return context.getString(R.string.deviceclass);
    }

    /** Name of the active network type (e.g. "WIFI", "MOBILE"), null when offline. */
    public String getActiveNetworkName() {
        // Checks connectivity first, so a known but disconnected network still gives null.
        return connectivityManagerWrapper.isConnectedToInternet() ? connectivityManagerWrapper.getActiveNetworkTypeName() : null;
    }

    /** "wifi", "mobile" or "none". */
    public String getNetworkType() {
        // Wifi wins when both are available, so a device with wifi and mobile data reports "wifi".
        if (connectivityManagerWrapper.hasWifi()) {
            return "wifi";
        }
        return connectivityManagerWrapper.hasMobileInternet() ? "mobile" : "none";
    }

    public String getSimOperatorName() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Gives an empty name, not null, when the telephony service is missing.
        return telephonyManager != null ? telephonyManager.getSimOperatorName() : "";
    }

    public boolean isRoaming() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // False when the telephony service is missing.
        return telephonyManager != null && telephonyManager.isNetworkRoaming();
    }
}
