/*
 * Asks Play services for the advertising id in one blocking call and returns either the id or,
 * when ad tracking is limited, the opt-out marker in place of the real id.
 */
package com.meltarix.portal.ads;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import timber.log.Timber;

/**
 * Reads the device's Google advertising id (blocking, off the main thread). A user who limited ad
 * tracking gets "USER_OPTED_OUT"; without Play services the id is null.
 */
public class AdvertisingIdGetter {

    public static final String USER_OPTED_OUT = "USER_OPTED_OUT";

    public String execute(Context context) {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            return info.isLimitAdTrackingEnabled() ? USER_OPTED_OUT : info.getId();
        } catch (Exception e) {
            Timber.w(e, "Advertising id not available");
            return null;
        }
    }
}
