/*
 * Stores the batch url and its base time under two SharedPreferences keys that saveUrl writes
 * together.
 */
package com.meltarix.portal.android.mail.tracking.helper;

import android.content.SharedPreferences;

import com.meltarix.portal.android.lib.string.StringUtils;

/** Keeps the batched brain url being built and its base time across process restarts. */
public class TrackingBatchDao {

    private static final String KEY_URL = "batched_url";
    private static final String KEY_BASE_TIME = "batched_url_base_time";

    private final SharedPreferences preferences;

    public TrackingBatchDao(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean hasNonEmptyBatch() {
        return !StringUtils.isEmpty(getBatchedUrl());
    }

    public String getBatchedUrl() {
        // Returns the default when nothing was saved, which hasNonEmptyBatch treats as no batch.
        return preferences.getString(KEY_URL, "");
    }

    public long getBaseTime() {
        // Zero is returned when no base time was saved.
        return preferences.getLong(KEY_BASE_TIME, 0L);
    }

    public void saveUrl(String url, long baseTime) {
        // apply() updates the in-memory values at once and writes to disk in the background.
        preferences.edit().putString(KEY_URL, url).putLong(KEY_BASE_TIME, baseTime).apply();
    }
}
