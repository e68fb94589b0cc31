/*
 * Keeps the count of app starts in a private SharedPreferences file, read with a default of 0 and
 * written by incrementing it.
 */
package com.meltarix.portal.stats;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;

/** Usage counts of the app kept across runs: how often the main screen was started. */
public class AppStats {

    private static final String PREFERENCES_NAME = "app_stats";
    private static final String KEY_APP_START_COUNT = "app_start_count";

    private final SharedPreferences preferences;

    @Inject
    public AppStats(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public synchronized void incrementAppStartCount() {
        // The read and the write happen under this instance's lock, so two concurrent increments
        // from 4 give 6, not 5. apply updates memory at once and disk later.
        preferences.edit().putInt(KEY_APP_START_COUNT, getAppStartCount() + 1).apply();
    }

    public int getAppStartCount() {
        return preferences.getInt(KEY_APP_START_COUNT, 0);
    }
}
