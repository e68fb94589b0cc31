/*
 * Glide calls onResourceReady or onLoadFailed when a thumbnail request ends. The base class
 * decides whether to measure, and the two subclasses only choose which lists of
 * TimelineMonitoringRawData receive the numbers. A subclass's record is called only with a
 * non-null rawData, inside a lock on it.
 */
package com.meltarix.portal.android.onlinestorage.glide

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.meltarix.portal.android.onlinestorage.monitoring.categories.timeline.TimelineMonitoringRawData
import timber.log.Timber

/**
 * Records, for timeline monitoring, how long a thumbnail took to show and, when it came from the
 * server, how long the request took. Low-priority (prefetch) loads are not measured, as nobody
 * waits for them. Never consumes the event, so Glide shows the result as usual.
 */
abstract class ThumbnailsRequestListener(
    private val timelineMonitoringRawData: TimelineMonitoringRawData?,
    private val lowPriority: Boolean,
    private val startTime: Long,
    private val thumbnailUrl: String
) : RequestListener<Drawable> {

    protected abstract fun record(rawData: TimelineMonitoringRawData, duration: Long, fromServer: Boolean)

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        // A failure is only logged with its URL and is never measured.
        Timber.w(e, "Loading thumbnail %s failed", thumbnailUrl)
        return false
    }

    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        val rawData = timelineMonitoringRawData
        if (rawData != null && !lowPriority) {
            // The lock serialises records from all listeners sharing this rawData, since each
            // record touches several lists and a counter.
            synchronized(rawData) {
                // startTime must come from System.currentTimeMillis: a load started at 1000 and
                // ready at 1250 records 250 ms. Memory and disk cache hits count only as loading
                // time.
                record(rawData, System.currentTimeMillis() - startTime, dataSource == DataSource.REMOTE)
            }
        }
        return false
    }
}

class HighResThumbnailsRequestListener(
    timelineMonitoringRawData: TimelineMonitoringRawData?,
    lowPriority: Boolean,
    startTime: Long,
    thumbnailUrl: String
) : ThumbnailsRequestListener(timelineMonitoringRawData, lowPriority, startTime, thumbnailUrl) {

    /**
     * Every shown high-res thumbnail adds a loading time, and only server fetches add a request
     * time and raise the request count.
     */
    override fun record(rawData: TimelineMonitoringRawData, duration: Long, fromServer: Boolean) {
        rawData.highResThumbnailLoadingTimes.add(duration)
        if (fromServer) {
            rawData.highResThumbnailRequestTimes.add(duration)
            rawData.numberOfHighResThumbnailsRequests++
        }
    }
}

class LowResThumbnailsRequestListener(
    timelineMonitoringRawData: TimelineMonitoringRawData?,
    lowPriority: Boolean,
    startTime: Long,
    thumbnailUrl: String
) : ThumbnailsRequestListener(timelineMonitoringRawData, lowPriority, startTime, thumbnailUrl) {

    /**
     * Same split as the high-res listener, into the low-res lists.
     */
    override fun record(rawData: TimelineMonitoringRawData, duration: Long, fromServer: Boolean) {
        rawData.lowResThumbnailLoadingTimes.add(duration)
        if (fromServer) {
            rawData.lowResThumbnailRequestTimes.add(duration)
            rawData.numberOfLowResThumbnailsRequests++
        }
    }
}
