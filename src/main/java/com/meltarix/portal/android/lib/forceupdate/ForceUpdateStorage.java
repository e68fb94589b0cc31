/*
 * Wraps a private shared preferences file. It holds the requirements last downloaded by
 * ForceUpdateController, the time of that download and the time a recommended-update dialog was
 * last shown; each missing value reads as 0.
 */
package com.meltarix.portal.android.lib.forceupdate;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last downloaded version requirements and when they were downloaded and last shown.
 */
public class ForceUpdateStorage {

    private static final String PREFERENCES = "force_update";
    private static final String LAST_DOWNLOAD = "last_download";
    private static final String LAST_SOFT_PROMPT = "last_soft_prompt";
    private static final String MIN_VERSION = "min_version_code";
    private static final String RECOMMENDED_VERSION = "recommended_version_code";

    private final SharedPreferences preferences;

    public ForceUpdateStorage(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void storeRequirements(long minVersionCode, long recommendedVersionCode, long downloadTime) {
        // All three values go in one edit, so a reader never sees new requirements with an old
        // download time. apply updates memory at once and writes to disk in the background.
        preferences.edit()
                .putLong(MIN_VERSION, minVersionCode)
                .putLong(RECOMMENDED_VERSION, recommendedVersionCode)
                .putLong(LAST_DOWNLOAD, downloadTime)
                .apply();
    }

    public long getLastDownloadTime() {
        return preferences.getLong(LAST_DOWNLOAD, 0);
    }

    public long getMinVersionCode() {
        return preferences.getLong(MIN_VERSION, 0);
    }

    public long getRecommendedVersionCode() {
        return preferences.getLong(RECOMMENDED_VERSION, 0);
    }

    public long getLastSoftPromptTime() {
        return preferences.getLong(LAST_SOFT_PROMPT, 0);
    }

    public void setLastSoftPromptTime(long time) {
        preferences.edit().putLong(LAST_SOFT_PROMPT, time).apply();
    }

    /** Forgets everything, so the next check downloads again. */
    public void clearStorage() {
        // Clearing also resets the soft prompt time, so a recommended update may be shown at the
        // next check.
        preferences.edit().clear().apply();
    }
}
