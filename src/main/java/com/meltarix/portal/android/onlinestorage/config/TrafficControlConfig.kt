/*
 * Keeps two integers in the shared application preferences file, opened on first use, and returns
 * the defaults until store has run.
 */
package com.meltarix.portal.android.onlinestorage.config

import android.content.Context

/**
 * How long the RestFS client backs off when the server asks it to reduce requests (X-UI-TRAFFIC-HINT), in seconds. Values come from the app settings (cocos) that ApplyAppSettingsCommandProvider stores;
 * the defaults hold until they arrive.
 */
class TrafficControlConfig(context: Context) {

    private val preferences by lazy {
        context.getSharedPreferences(AppSettingsPreferences.APPLICATION_PREFERENCES, Context.MODE_PRIVATE)
    }

    /**
     * Read on every access. When unset, the soft limit is 60 seconds, one minute, and the hard
     * limit is 600 seconds, ten minutes.
     */
    val maximumSoftBackoffTime: Int
        get() = preferences.getInt(KEY_MAX_SOFT_BACKOFF, DEFAULT_MAX_SOFT_BACKOFF)

    val maximumHardBackoffTime: Int
        get() = preferences.getInt(KEY_MAX_HARD_BACKOFF, DEFAULT_MAX_HARD_BACKOFF)

    /**
     * Both limits are written in one edit. They are kept exactly as given, so a zero or negative
     * value comes back unchanged from the getters.
     */
    fun store(maximumSoftBackoffTime: Int, maximumHardBackoffTime: Int) {
        preferences.edit().putInt(KEY_MAX_SOFT_BACKOFF, maximumSoftBackoffTime)
            .putInt(KEY_MAX_HARD_BACKOFF, maximumHardBackoffTime).apply()
    }

    companion object {
        const val KEY_MAX_SOFT_BACKOFF = "trafficcontrol.maxSoftBackoff"
        const val KEY_MAX_HARD_BACKOFF = "trafficcontrol.maxHardBackoff"
        const val DEFAULT_MAX_SOFT_BACKOFF = 60
        const val DEFAULT_MAX_HARD_BACKOFF = 600
    }
}
