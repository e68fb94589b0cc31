/*
 * Keeps one percentage in the application's shared preferences: store clamps and writes it, and
 * upsellingPercentage reads it back on every access.
 */
package com.meltarix.portal.android.onlinestorage.config

import android.content.Context

/**
 * Share of users (0 to 100) offered more storage when their storage is nearly full. Values come from the app settings (cocos) that ApplyAppSettingsCommandProvider stores;
 * the defaults hold until they arrive.
 */
class UpsellingConfig(context: Context) {

    private val preferences by lazy {
        context.getSharedPreferences(AppSettingsPreferences.APPLICATION_PREFERENCES, Context.MODE_PRIVATE)
    }

    val upsellingPercentage: Int
        get() = preferences.getInt(KEY_UPSELLING_PERCENTAGE, DEFAULT_UPSELLING_PERCENTAGE)

    fun store(upsellingPercentage: Int) {
        // Clamping keeps the value within 0 to 100, so 150 is stored as 100 and -5 as 0; apply
        // writes without waiting for the disk.
        preferences.edit().putInt(KEY_UPSELLING_PERCENTAGE, upsellingPercentage.coerceIn(0, 100)).apply()
    }

    companion object {
        const val KEY_UPSELLING_PERCENTAGE = "upselling.percentage"
        const val DEFAULT_UPSELLING_PERCENTAGE = 100
    }
}
