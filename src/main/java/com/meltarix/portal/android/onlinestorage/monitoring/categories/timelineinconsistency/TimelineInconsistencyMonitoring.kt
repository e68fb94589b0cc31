/*
 * Records a timeline inconsistency as a monitoring log entry, but only when monitoring is enabled.
 * track asks MonitoringContextProvider for a builder, passing the device class string resource and
 * the inconsistency as payload, and builds a MonitoringContext from it. It then stores the context
 * under Category.TIMELINE_INCONSISTENCY in MonitoringLogStore and calls MonitoringLogJob.schedule.
 * A JsonProcessingException in that storing step is reported through CrashInfo and logged instead
 * of being thrown.
 */
package com.meltarix.portal.android.onlinestorage.monitoring.categories.timelineinconsistency

import android.content.Context
import com.fasterxml.jackson.core.JsonProcessingException
import com.meltarix.portal.android.onlinestorage.config.MonitoringConfig
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogJob
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogStore
import com.meltarix.portal.android.onlinestorage.monitoring.context.Category
import com.meltarix.portal.android.onlinestorage.monitoring.context.MonitoringContext
import com.meltarix.portal.android.onlinestorage.monitoring.context.MonitoringContextProvider
import timber.log.Timber

class TimelineInconsistencyMonitoring(
    private val applicationContext: Context,
    private val monitoringContextProvider: MonitoringContextProvider,
    private val monitoringConfig: MonitoringConfig,
    private val monitoringLogStore: MonitoringLogStore
) {
    fun track(inconsistency: TimelineInconsistency) {
        // When monitoring is disabled, nothing is built, stored or scheduled.
        if (!monitoringConfig.isMonitoringEnabled) {
            return
        }

        val monitoringContextProvider = monitoringContextProvider
        val deviceClass = applicationContext.getString(R.string.cloud_device_class)
        // build() throws IllegalArgumentException on a missing or invalid field, and this call
        // sits outside the try block, so such a failure reaches the caller.
        val timelineInconsistencyMonitoringContext: MonitoringContext = monitoringContextProvider
            .getContextBuilder(deviceClass, inconsistency).build()

        try {
            val monitoringLog =
                monitoringLogStore.add(timelineInconsistencyMonitoringContext, Category.TIMELINE_INCONSISTENCY)
            // This runs only after add returns, so if add throws, no job is scheduled for the
            // failed entry.
            MonitoringLogJob.schedule()
            Timber.i("Just created a monitoring of timelineInconsistency: $monitoringLog")
        } catch (e: JsonProcessingException) {
            CrashInfo.submitHandledCrash(e)
            Timber.e(e, "timeline inconsistency monitoring creation failed")
        }
    }
}
