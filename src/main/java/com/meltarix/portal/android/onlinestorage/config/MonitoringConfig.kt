/*
 * Stores the monitoring on/off flag in the shared app settings file, and it defaults to disabled.
 * When monitoring is switched off, pending monitoring log jobs are cancelled and stored logs are
 * cleared.
 */
package com.meltarix.portal.android.onlinestorage.config

import android.content.Context

import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogJob
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogStore

class MonitoringConfig(
    context: Context,
    private val monitoringLogStore: MonitoringLogStore
) {

    private val preferences by lazy {
        context.getSharedPreferences(
            AppSettingsPreferences.APPLICATION_PREFERENCES,
            Context.MODE_PRIVATE
        )
    }

    val isMonitoringEnabled: Boolean
        get() = preferences.getBoolean(KEY_IS_MONITORING_ENABLED, false)

    /**
     * Only disabling triggers cleanup; enabling just writes the flag. Calling this twice with
     * false repeats both the cancel and the clear.
     */
    fun enableMonitoring(isMonitoringEnabled: Boolean) {
        preferences.edit().putBoolean(KEY_IS_MONITORING_ENABLED, isMonitoringEnabled).apply()

        if (!isMonitoringEnabled) {
            MonitoringLogJob.cancelAll()
            monitoringLogStore.clearAll()
        }
    }

    companion object {
        private const val KEY_IS_MONITORING_ENABLED = "monitoring.isMonitoringEnabled"
    }
}
