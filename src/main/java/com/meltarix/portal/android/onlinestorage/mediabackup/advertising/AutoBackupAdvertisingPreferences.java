/*
 * Gives typed access to one private SharedPreferences file with four keys. Each getter supplies
 * its own default, so a missing key reads as enabled, no baseline, zero new images and never
 * shown. Setters use apply, so a value is visible to later reads from the same preferences right
 * away while the disk write happens in the background.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.advertising;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.android.onlinestorage.utils.ModuleSharedPrefsRegistry;

/**
 * What backup advertising remembers: whether it may still be shown, the newest image id it has
 * seen, how many new images came since the last prompt, and when the last prompt was shown.
 */
public class AutoBackupAdvertisingPreferences {

    private static final String KEY_ENABLED = "advertising_enabled";
    private static final String KEY_LAST_IMAGE_ID = "last_image_id";
    private static final String KEY_NEW_IMAGE_COUNT = "new_image_count";
    private static final String KEY_LAST_SHOWN = "last_shown";

    /**
     * No image id stored yet: the first media store change only takes the baseline.
     */
    static final long NO_IMAGE_ID = -1L;

    private final SharedPreferences preferences;

    public AutoBackupAdvertisingPreferences(final Context context) {
        // The file is listed in ModuleSharedPrefsRegistry, so a module data clean wipes it too.
        preferences = context.getSharedPreferences(
                ModuleSharedPrefsRegistry.AUTO_BACKUP_ADVERTISING_PREFERENCES.getPreferenceName(), Context.MODE_PRIVATE);
    }

    public boolean isAutoBackupAdvertisingEnabled() {
        // Defaults to true, so advertising runs until something turns it off.
        return preferences.getBoolean(KEY_ENABLED, true);
    }

    public void setAutoBackupAdvertisingEnabled(final boolean enabled) {
        preferences.edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    long getLastImageId() {
        // Returns NO_IMAGE_ID until the first media store change stores a baseline.
        return preferences.getLong(KEY_LAST_IMAGE_ID, NO_IMAGE_ID);
    }

    void setLastImageId(final long imageId) {
        preferences.edit().putLong(KEY_LAST_IMAGE_ID, imageId).apply();
    }

    int getNewImageCount() {
        return preferences.getInt(KEY_NEW_IMAGE_COUNT, 0);
    }

    void setNewImageCount(final int count) {
        preferences.edit().putInt(KEY_NEW_IMAGE_COUNT, count).apply();
    }

    long getLastShownMillis() {
        // A default of 0 lets the seven-day interval check in AutoBackupAdvertising pass on its
        // first evaluation for any current clock time.
        return preferences.getLong(KEY_LAST_SHOWN, 0L);
    }

    void setLastShownMillis(final long millis) {
        preferences.edit().putLong(KEY_LAST_SHOWN, millis).apply();
    }

    /**
     * Back to a fresh install: enabled again, no baseline, no count, never shown.
     */
    public void resetPreferences() {
        // Removing every key makes all the getter defaults apply again.
        preferences.edit().clear().apply();
    }
}
