/*
 * Copies the screen-time-tracking flag from a received config document into shared preferences and
 * reads it back for callers. When the analytics section is missing, the key is removed, so
 * isScreenTimeTrackingEnabled falls back to false.
 */
package com.meltarix.portal.manager

import android.annotation.SuppressLint
import android.content.SharedPreferences
import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument
import dagger.Lazy
import timber.log.Timber

class AnalyticsConfigBlock(val preferences: Lazy<SharedPreferences>) :
    ConfigBlock<ConfigDocument> {

    companion object {
        private const val SCREEN_TIME_TRACKING_ENABELD = "screen_time_tracking.enabled"
    }

    /**
     * commit writes synchronously, so the flag is stored before persistConfiguration returns.
     */
    @SuppressLint("ApplySharedPref")
    override fun persistConfiguration(configDocument: ConfigDocument) {
        val analytics = configDocument.analytics
        Timber.d("Got analytics settings configuration: %s", analytics.toString())

        preferences.get().edit().apply {
            analytics?.let { analyticsConfig ->
                putBoolean(SCREEN_TIME_TRACKING_ENABELD, analyticsConfig.screenTimeTrackingEnabled)
            } ?: run {
                remove(SCREEN_TIME_TRACKING_ENABELD)
            }
        }.commit()
    }

    override fun postConfigHook() {
        // nothing to do here.
    }

    fun isScreenTimeTrackingEnabled(): Boolean {
        return preferences.get().getBoolean(SCREEN_TIME_TRACKING_ENABELD, false)
    }
}
