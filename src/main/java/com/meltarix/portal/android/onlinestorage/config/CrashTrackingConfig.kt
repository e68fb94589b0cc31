/*
 * Keeps one boolean in the shared application preferences file, opened lazily on first use and
 * read again on each access.
 */
package com.meltarix.portal.android.onlinestorage.config

import android.content.Context

/**
 * Whether crash reports of the cloud module are sent. Values come from the app settings (cocos) that ApplyAppSettingsCommandProvider stores;
 * the defaults hold until they arrive.
 */
class CrashTrackingConfig(context: Context) {

    private val preferences by lazy {
        context.getSharedPreferences(AppSettingsPreferences.APPLICATION_PREFERENCES, Context.MODE_PRIVATE)
    }

    /**
     * Defaults to true, so crash reports are sent until a stored value says otherwise.
     */
    val isCrashTrackingEnabled: Boolean
        get() = preferences.getBoolean(KEY_CRASH_TRACKING_ENABLED, true)

    fun store(enabled: Boolean) {
        preferences.edit().putBoolean(KEY_CRASH_TRACKING_ENABLED, enabled).apply()
    }

    companion object {
        const val KEY_CRASH_TRACKING_ENABLED = "crashtracking.enabled"
    }
}
