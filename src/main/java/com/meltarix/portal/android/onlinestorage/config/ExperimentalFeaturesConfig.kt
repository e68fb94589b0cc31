/*
 * Backs each trial switch with one boolean in the shared application preferences file, read on
 * every access.
 */
package com.meltarix.portal.android.onlinestorage.config

import android.content.Context

/**
 * Features under trial, switched in the debug menu: the experimental photo timeline.
 */
class ExperimentalFeaturesConfig(context: Context) {

    private val preferences by lazy {
        context.getSharedPreferences(AppSettingsPreferences.APPLICATION_PREFERENCES, Context.MODE_PRIVATE)
    }

    /**
     * False until set. A write through the setter reaches disk asynchronously but is seen at once
     * by the next get.
     */
    var isExperimentalTimelineEnabled: Boolean
        get() = preferences.getBoolean(KEY_EXPERIMENTAL_TIMELINE, false)
        set(enabled) {
            preferences.edit().putBoolean(KEY_EXPERIMENTAL_TIMELINE, enabled).apply()
        }

    companion object {
        const val KEY_EXPERIMENTAL_TIMELINE = "experimental.timeline"
    }
}
