/*
 * Records a monitoring entry in the BUCKET category each time an upload item is tracked. It does
 * this only on Android P or newer and only while monitoring is enabled. trackBucketForUpload
 * builds the context through createBucketMonitoringContext, which combines the current time, the
 * item's dateTaken and the bucket data from BucketDataProvider. It then stores the context in the
 * log store and schedules the log job. A JSON serialization failure is reported as a handled crash
 * and logged, not rethrown.
 */
package com.meltarix.portal.android.onlinestorage.monitoring.categories.bucket

import android.content.Context
import android.os.Build

import com.fasterxml.jackson.core.JsonProcessingException
import com.meltarix.portal.android.onlinestorage.config.MonitoringConfig
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.DateFormatUtils
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogJob
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogStore
import com.meltarix.portal.android.onlinestorage.monitoring.context.Category
import com.meltarix.portal.android.onlinestorage.monitoring.context.MonitoringContext
import com.meltarix.portal.android.onlinestorage.monitoring.context.MonitoringContextProvider
import com.meltarix.portal.android.onlinestorage.transfer.service.TransferItem
import com.meltarix.portal.android.onlinestorage.transfer.service.UploadItem

import timber.log.Timber

class BucketMonitoring(
        private val applicationContext: Context,
        private val monitoringContextProvider: MonitoringContextProvider,
        private val monitoringConfig: MonitoringConfig,
        private val monitoringLogStore: MonitoringLogStore
) {

    /**
     * conditionsFilled is not evaluated here; it is passed unchanged as the last BucketInfo field.
     */
    fun trackBucketForUpload(item: TransferItem, conditionsFilled: Boolean) {
        // Below API level P nothing is recorded, even when monitoring is enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Transfer items that are not UploadItem instances are skipped silently.
            if (item is UploadItem && monitoringConfig.isMonitoringEnabled) {
                // The context is built outside the try block, so only serialization errors from
                // add are caught.
                val monitoringContext = createBucketMonitoringContext(item, conditionsFilled)
                try {
                    val monitoringContextSerialized = monitoringLogStore.add(monitoringContext, Category.BUCKET)
                    // The job is scheduled only after add has succeeded.
                    MonitoringLogJob.schedule()

                    Timber.i("Just created a monitoring applicationContext: $monitoringContextSerialized")

                } catch (e: JsonProcessingException) {
                    // The caller never sees this exception; the entry is simply lost.
                    CrashInfo.submitHandledCrash(e)
                    Timber.e(e, "BucketMonitoring applicationContext creation failed")
                }
            }
        }
    }

    /**
     * @param uploadItem item that is going to be uploaded (new addition)
     */
    private fun createBucketMonitoringContext(uploadItem: UploadItem, conditionsFilled: Boolean): MonitoringContext {
        // One timestamp is used for both the ISO string and the age values, so they agree.
        val absoluteNow = System.currentTimeMillis()
        // dateTaken must be non-null; otherwise the NullPointerException escapes
        // trackBucketForUpload.
        val dateTakenOfNewImage = uploadItem.dateTaken!!
        val bucketData = BucketDataProvider.createBucketsInfo(applicationContext)

        // The image age is now minus dateTaken, so now=10000 and dateTaken=4000 give 6000. A
        // lastRareBucketTime of -1 passes through as -1; any other value becomes now minus that
        // time.
        return monitoringContextProvider
                .getContextBuilder(
                        applicationContext.getString(
                                R.string.cloud_device_class
                        ),
                        BucketInfo(
                                DateFormatUtils.formatToIsoString(absoluteNow),
                                DateFormatUtils.formatToIsoString(dateTakenOfNewImage),
                                absoluteNow - dateTakenOfNewImage,
                                //last rare occurrence times ago
                                if (bucketData.lastRareBucketTime != -1L) absoluteNow - bucketData.lastRareBucketTime else -1,
                                bucketData.bestBucket,
                                bucketData.worstBucket,
                                bucketData.currentBucket,
                                bucketData.previousBucket,
                                conditionsFilled
                        )).build()
    }
}
