/*
 * Condenses TimelineMonitoringRawData into a TimelineInfo. Each timing list is first sorted
 * slowest-first in place, so the caller's raw data is changed. Each list then yields two values:
 * the mean of all its samples and the mean of its slowest 3%. The counters are copied across, the
 * network type is read from NetworkUtils at the moment of conversion, and the photo total is
 * rounded to the nearest ten.
 */
package com.meltarix.portal.android.onlinestorage.monitoring.categories.timeline

import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils
import kotlin.math.roundToLong

class TimelineRawDataToInfoConverter(val networkUtils: NetworkUtils) {

    /**
     * The descending sort must happen before getAverageOfNItems runs, because that method takes
     * items from the front of the list and relies on them being the largest.
     */
    fun convert(rawData: TimelineMonitoringRawData): TimelineInfo {

        // Lists with zero or one element are already in order, so they skip the sort.
        if (rawData.lowResThumbnailLoadingTimes.size > 1) {
            rawData.lowResThumbnailLoadingTimes.sortByDescending { it }
        }
        if(rawData.highResThumbnailLoadingTimes.size > 1) {
            rawData.highResThumbnailLoadingTimes.sortByDescending { it }
        }
        if(rawData.lowResThumbnailRequestTimes.size > 1) {
            rawData.lowResThumbnailRequestTimes.sortByDescending { it }
        }
        if(rawData.highResThumbnailRequestTimes.size > 1) {
            rawData.highResThumbnailRequestTimes.sortByDescending { it }
        }

        return TimelineInfo(
                getAverageAllItems(rawData.lowResThumbnailLoadingTimes),
                getAverageAllItems(rawData.highResThumbnailLoadingTimes),
                getAverageOfNItems(rawData.lowResThumbnailLoadingTimes),
                getAverageOfNItems(rawData.highResThumbnailLoadingTimes),
                getAverageAllItems(rawData.lowResThumbnailRequestTimes),
                getAverageAllItems(rawData.highResThumbnailRequestTimes),
                getAverageOfNItems(rawData.lowResThumbnailRequestTimes),
                getAverageOfNItems(rawData.highResThumbnailRequestTimes),
                rawData.numberTimesFastScrollUsed,
                rawData.numberOfPagesLoaded,
                if(networkUtils.hasActiveWifiConnection()) "WIFI" else "MOBILE",
                rawData.numberOfLowResThumbnailsRequests,
                rawData.numberOfHighResThumbnailsRequests,
                roundToNearestTen(rawData.totalNumberOfPhotos)
        )
    }

    // Average of the first 3% of the list; lists are sorted descending, so these are the slowest times
    private fun getAverageOfNItems(list: List<Long>): Long {
        // For example, 50 items give ceil(1.5) = 2 and 1 item gives ceil(0.03) = 1, so any
        // non-empty list averages at least one item. An empty list gives 0.
        val threeProcentOfTheList = Math.ceil(list.size * 0.03).toInt()

        // roundToLong rounds halves upward, so the values [9, 4] average to 6.5 and become 7.
        return if(threeProcentOfTheList > 0) list
                .take(threeProcentOfTheList)
                .average()
                .roundToLong() else 0
    }

    private fun getAverageAllItems(list: List<Long>): Long {
        // The guard matters because average() of an empty list is NaN, and roundToLong throws on
        // NaN.
        return if(list.isNotEmpty()) list
                .average()
                .roundToLong() else 0
    }

    private fun roundToNearestTen(value: Int): Int {
        // Integer division does the rounding: 14 becomes 19/10·10 = 10, and 15 becomes 20/10·10 =
        // 20.
        return ((value + 5) / 10) * 10
    }
}
