/*
 * Stores the development mode switch as one boolean in the shared application preferences file,
 * which is opened on first use.
 */
package com.meltarix.portal.android.onlinestorage.config

import android.content.Context

/**
 * Development mode of the debug menu (extra logging and tools).
 */
class DevelopmentConfig(context: Context) {

    private val preferences by lazy {
        context.getSharedPreferences(AppSettingsPreferences.APPLICATION_PREFERENCES, Context.MODE_PRIVATE)
    }

    /**
     * Off by default. The setter writes with apply, so the new value can be read at once while the
     * disk write finishes later.
     */
    var isDevelopmentModeOn: Boolean
        get() = preferences.getBoolean(KEY_DEVELOPMENT_MODE, false)
        set(enabled) {
            preferences.edit().putBoolean(KEY_DEVELOPMENT_MODE, enabled).apply()
        }

    companion object {
        const val KEY_DEVELOPMENT_MODE = "development.mode"
    }
}
