/*
 * Stores the user's crash-tracking choice as an int flag in a private SharedPreferences file,
 * which is opened on first access through a lazy supplier. Writing maps true to 1 and false to 0.
 * Reading treats a missing key as allowed and any stored value other than 1 as not allowed.
 */
package com.meltarix.portal.trackingcrashes.optout;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.helper.Lazy;

public class CrashTrackingOptOutPreferences {

    private static final String CRASH_TRACKING_OPT_OUT = "CRASH_TRACKING_OPT_OUT";

    private static final String PREF_CRASH_TRACKING_ALLOWED = "crash_tracking_allowed";

    private static final int TRACKING_ALLOWED_NO = 0;

    private static final int TRACKING_ALLOWED_YES = 1;

    private static final int DEFAULT_TRACKING_ALLOWED_INT = TRACKING_ALLOWED_YES;

    private SharedPreferences sharedPreferences;

    private final Lazy<SharedPreferences> sharedPreferencesLazy;

    public CrashTrackingOptOutPreferences(final Context context) {
        // The supplier caches the opened preferences in the field, so only the first get reaches
        // the Context.
        sharedPreferencesLazy = () -> {
            if (sharedPreferences == null) {
                sharedPreferences = context.getSharedPreferences(CRASH_TRACKING_OPT_OUT, Context.MODE_PRIVATE);
            }
            return sharedPreferences;
        };
    }

    public void setCrashTrackingAllowed(final boolean crashTrackingAllowed) {
        sharedPreferencesLazy.get()
                .edit()
                .putInt(PREF_CRASH_TRACKING_ALLOWED, crashTrackingAllowed ? TRACKING_ALLOWED_YES : TRACKING_ALLOWED_NO)
                .apply();
    }

    public boolean isCrashTrackingAllowed() {
        int sentryCrashTrackingAllowed = sharedPreferencesLazy.get()
                .getInt(PREF_CRASH_TRACKING_ALLOWED, DEFAULT_TRACKING_ALLOWED_INT);

        // A key that was never written returns the default 1, so tracking stays on until false is
        // saved.
        return sentryCrashTrackingAllowed == TRACKING_ALLOWED_YES;
    }

}
