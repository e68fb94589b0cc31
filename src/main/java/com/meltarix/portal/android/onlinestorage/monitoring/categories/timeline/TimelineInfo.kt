package com.meltarix.portal.android.onlinestorage.monitoring.categories.timeline

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Property names are pinned via JsonProperty and the class is kept, so shrinking cannot rename the
 * serialized keys.
 */
@Keep
data class TimelineInfo(
        /**
         * avg. time it took to show a low res thumbnail
         * on screen once its requested.
         * */
        @get:JsonProperty("averageLowResThumbLoadTime")
        val averageLowResThumbLoadTime: Long,
        /**
         * avg. time it took to show a high res thumbnail
         * on screen once its requested.
         * */
        @get:JsonProperty("averageHighResThumbLoadTime")
        val averageHighResThumbLoadTime: Long,
        /**
         * load time of the slowest low res thumbnails.
         * */
        @get:JsonProperty("slowestLowResThumbLoadTime")
        val slowestLowResThumbLoadTime: Long,
        /**
         * load time of the slowest high res thumbnails.
         * */
        @get:JsonProperty("slowestHighResThumbLoadTime")
        val slowestHighResThumbLoadTime: Long,

        @get:JsonProperty("averageLowResThumbRequestTime")
        val averageLowResThumbRequestTime: Long,
        @get:JsonProperty("averageHighResThumbRequestTime")
        val averageHighResThumbRequestTime: Long,
        @get:JsonProperty("slowestLowResThumbRequestTime")
        val slowestLowResThumbRequestTime: Long,
        @get:JsonProperty("slowestHighResThumbRequestTime")
        val slowestHighResThumbRequestTime: Long,

        @get:JsonProperty("numberTimesFastScrollUsed")
        val numberTimesFastScrollUsed: Int,
        @get:JsonProperty("numberOfPagesLoaded")
        val numberOfPagesLoaded: Int,
        @get:JsonProperty("networkConnectionType")
        val networkConnectionType: String,
        @get:JsonProperty("numberOfLowResThumbnailsRequests")
        val numberOfLowResThumbnailsRequests: Int,
        @get:JsonProperty("numberOfHighResThumbnailsRequests")
        val numberOfHighResThumbnailsRequests: Int,
        @get:JsonProperty("numberOfPhotosTotal")
        val numberOfPhotosTotal: Int
){
    /**
     * Fraction used to pick the slowest thumbnails; 0.03 of 200 loads means the slowest 6.
     */
    companion object {
        const val SLOWEST_N_PERCENT = 0.03
    }
}
