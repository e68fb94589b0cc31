/*
 * Turns raw timeline measurements into a monitoring entry in the TIMELINE category when monitoring
 * is enabled. The converter maps the raw data to an info object, and the context provider wraps it
 * with the device class string. The log store then adds the entry and the log job is scheduled. A
 * JSON serialization failure is reported as a handled crash and logged.
 */
package com.meltarix.portal.android.onlinestorage.monitoring.categories.timeline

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

class TimelineMonitoring(
        private val applicationContext: Context,
        private val monitoringContextProvider: MonitoringContextProvider,
        private val monitoringConfig: MonitoringConfig,
        private val monitoringLogStore: MonitoringLogStore,
        private val timelineRawDataToInfoConverter: TimelineRawDataToInfoConverter
) {

    fun trackTimeline(timelineMonitoringRawData: TimelineMonitoringRawData) {
        if (monitoringConfig.isMonitoringEnabled) {
            // Conversion and building happen before the try block, so their exceptions reach the
            // caller.
            val timelineMonitoringContext: MonitoringContext = monitoringContextProvider.getContextBuilder(
                    applicationContext.getString(R.string.cloud_device_class),
                    timelineRawDataToInfoConverter.convert(timelineMonitoringRawData)
            ).build()

            try {
                val monitoringContextSerialized = monitoringLogStore.add(timelineMonitoringContext, Category.TIMELINE)
                // Scheduling happens only if add succeeded.
                MonitoringLogJob.schedule()

                Timber.i("Just created a monitoring of timeline: $monitoringContextSerialized")

            } catch (e: JsonProcessingException) {
                // The failure is swallowed after reporting, so trackTimeline always returns
                // normally from here.
                CrashInfo.submitHandledCrash(e)
                Timber.e(e, "Timeline monitoring creation failed")
            }
        }
    }
}
