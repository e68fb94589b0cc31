/*
 * Holds the timing samples and counters gathered while the timeline is scrolled, and lets them
 * cross Android component boundaries through a Parcel. writeToParcel writes the four timing lists
 * as long arrays and then the five counters as ints. CREATOR rebuilds an instance through the
 * Parcel constructor, which reads the values back in that same order.
 */
package com.meltarix.portal.android.onlinestorage.monitoring.categories.timeline

import android.os.Parcel
import android.os.Parcelable

/**
 * The raw data collected during the Timeline scrolling
 */
data class TimelineMonitoringRawData(
    val lowResThumbnailLoadingTimes: MutableList<Long> = ArrayList(),
    val highResThumbnailLoadingTimes: MutableList<Long> = ArrayList(),
    val lowResThumbnailRequestTimes: MutableList<Long> = ArrayList(),
    val highResThumbnailRequestTimes: MutableList<Long> = ArrayList(),
    var numberTimesFastScrollUsed: Int = 0,
    var numberOfPagesLoaded: Int = 0,
    var numberOfLowResThumbnailsRequests: Int = 0,
    var numberOfHighResThumbnailsRequests: Int = 0,
    var totalNumberOfPhotos: Int = 0
) : Parcelable {

    /**
     * Reads must match the order in writeToParcel exactly, or values land in the wrong properties.
     * The !! only fails if the parcel holds a null array, and writeToParcel never writes one.
     */
    constructor(parcel: Parcel) : this(
            parcel.createLongArray()!!.toMutableList(),
            parcel.createLongArray()!!.toMutableList(),
            parcel.createLongArray()!!.toMutableList(),
            parcel.createLongArray()!!.toMutableList(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt()) {
    }

    /**
     * Each list is copied into a LongArray because Parcel writes primitive arrays rather than
     * lists.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLongArray(lowResThumbnailLoadingTimes.toLongArray())
        parcel.writeLongArray(highResThumbnailLoadingTimes.toLongArray())
        parcel.writeLongArray(lowResThumbnailRequestTimes.toLongArray())
        parcel.writeLongArray(highResThumbnailRequestTimes.toLongArray())
        parcel.writeInt(numberTimesFastScrollUsed)
        parcel.writeInt(numberOfPagesLoaded)
        parcel.writeInt(numberOfLowResThumbnailsRequests)
        parcel.writeInt(numberOfHighResThumbnailsRequests)
        parcel.writeInt(totalNumberOfPhotos)
    }

    /**
     * Returning 0 declares that the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR when unparcelling, so the companion object
     * must keep that name.
     */
    companion object CREATOR : Parcelable.Creator<TimelineMonitoringRawData> {
        override fun createFromParcel(parcel: Parcel): TimelineMonitoringRawData {
            return TimelineMonitoringRawData(parcel)
        }

        override fun newArray(size: Int): Array<TimelineMonitoringRawData?> {
            return arrayOfNulls(size)
        }
    }
}
