/*
 * Wraps GoogleApiAvailability for one context. Every query asks Play services afresh for the
 * status code, so answers follow installs or updates without a new helper. The three boolean
 * checks read that code in different ways, and startErrorResolvingIntent turns it into the
 * library's error dialog for a given activity.
 */
package com.meltarix.portal.push;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.meltarix.portal.account.Preferences;

/**
 * Tells whether Google Play services, which push needs, can be used on this device, and lets the
 * user fix a fixable problem.
 */
public class PlayStoreAvailabilityHelper {

    /**
     * The request code given to the error dialog. The activity receives the result of the
     * resolution under this code.
     */
    static final int RESOLUTION_REQUEST_CODE = 9000;

    private final Preferences preferences;
    private final Context context;

    public PlayStoreAvailabilityHelper(Preferences preferences, Context context) {
        this.preferences = preferences;
        this.context = context;
    }

    private int getStatus() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }

    public boolean isGooglePlayServiceAvailable() {
        return getStatus() == ConnectionResult.SUCCESS;
    }

    public boolean isGooglePlayServiceMissing() {
        return getStatus() == ConnectionResult.SERVICE_MISSING;
    }

    public boolean isUserResolvableError() {
        return GoogleApiAvailability.getInstance().isUserResolvableError(getStatus());
    }

    public void startErrorResolvingIntent(Activity activity) {
        final Dialog dialog = GoogleApiAvailability.getInstance()
                .getErrorDialog(activity, getStatus(), RESOLUTION_REQUEST_CODE);
        // getErrorDialog returns null when the status has no dialog to offer, such as SUCCESS, and
        // nothing is shown then.
        if (dialog != null) {
            dialog.show();
        }
    }
}
