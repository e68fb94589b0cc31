/*
 * Records app usage at a given Location as a monitoring log entry, but only when monitoring is
 * enabled. trackUsage wraps the location in UsageInfo as the payload and builds a
 * MonitoringContext with the device class from resources. It adds that context to
 * MonitoringLogStore under Category.USAGE and then schedules MonitoringLogJob. A
 * JsonProcessingException in the store step is reported to CrashInfo and logged rather than
 * thrown, while validation errors from build() are not caught.
 */
package com.meltarix.portal.android.onlinestorage.monitoring.categories.usage

import android.content.Context
import com.fasterxml.jackson.annotation.JsonValue
import com.fasterxml.jackson.core.JsonProcessingException
import com.meltarix.portal.android.onlinestorage.config.MonitoringConfig
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogJob
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogStore
import com.meltarix.portal.android.onlinestorage.monitoring.context.Category
import com.meltarix.portal.android.onlinestorage.monitoring.context.MonitoringContext
import com.meltarix.portal.android.onlinestorage.monitoring.context.MonitoringContextProvider
import dagger.Reusable
import timber.log.Timber

@Reusable
class UsageMonitoring(
    private val applicationContext: Context,
    private val monitoringContextProvider: MonitoringContextProvider,
    private val monitoringConfig: MonitoringConfig,
    private val monitoringLogStore: MonitoringLogStore
) {
    fun trackUsage(location: Location) {
        if (!monitoringConfig.isMonitoringEnabled) {
            return
        }

        val usageInfo = UsageInfo(location)

        val monitoringContextProvider = monitoringContextProvider
        val deviceClass = applicationContext.getString(R.string.cloud_device_class)
        val usageMonitoringContext: MonitoringContext =
            monitoringContextProvider.getContextBuilder(deviceClass, usageInfo).build()

        try {
            val monitoringLog =
                monitoringLogStore.add(usageMonitoringContext, Category.USAGE)
            MonitoringLogJob.schedule()
            Timber.i("Just created a monitoring of usage: $monitoringLog")
        } catch (e: JsonProcessingException) {
            CrashInfo.submitHandledCrash(e)
            Timber.e(e, "usage monitoring creation failed")
        }
    }

    /**
     * The JsonValue getter makes Jackson write each location as its value string, so BACKUP
     * becomes "Backup" rather than the constant name.
     */
    enum class Location(@get:JsonValue val value: String) {
        BACKUP("Backup"),
        APPLICATION_VISIBLE("ApplicationVisible")
    }
}
