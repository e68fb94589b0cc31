/*
 * Keeps two tracking values in the given SharedPreferences under fixed keys, so they outlive the
 * process. One is a timestamp, read back as -1 when unset; the other is a flag that stays false
 * until set. Writes use apply, so they reach disk later but are seen by reads at once.
 */
package com.meltarix.portal.android.onlinestorage.tracking;

import android.content.SharedPreferences;

/**
 * Remembers tracking state across app starts: when auto upload was enabled and whether the
 * pixel telling how long the initial auto upload took was already sent.
 */
public class TrackerStore {

    private static final String KEY_AUTO_UPLOAD_ENABLED_TIMESTAMP = "tracker_auto_upload_enabled_timestamp";
    private static final String KEY_INITIAL_AUTO_UPLOAD_DURATION_PIXEL_SENT = "tracker_initial_auto_upload_duration_pixel_sent";

    private final SharedPreferences sharedPreferences;

    public TrackerStore(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    /** @return the time auto upload was enabled, or -1 when it was not recorded. */
    public long getAutoUploadEnabledTimestamp() {
        return sharedPreferences.getLong(KEY_AUTO_UPLOAD_ENABLED_TIMESTAMP, -1);
    }

    public void setAutoUploadEnabledTimestamp(long timestamp) {
        sharedPreferences.edit().putLong(KEY_AUTO_UPLOAD_ENABLED_TIMESTAMP, timestamp).apply();
    }

    public boolean isInitialAutoUploadDurationPixelSent() {
        return sharedPreferences.getBoolean(KEY_INITIAL_AUTO_UPLOAD_DURATION_PIXEL_SENT, false);
    }

    public void setInitialAutoUploadDurationPixelSent() {
        // Only ever sets the flag to true. Nothing here clears it, so once it is set the pixel
        // counts as sent for good.
        sharedPreferences.edit().putBoolean(KEY_INITIAL_AUTO_UPLOAD_DURATION_PIXEL_SENT, true).apply();
    }
}
