package com.meltarix.portal.android.onlinestorage.monitoring.categories.bucket

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The data of a bucket monitoring log: when an upload was added, how old its media was and the
 * app standby buckets seen so far.
 */
@Keep
data class BucketInfo(
    @get:JsonProperty("now") val now: String,
    @get:JsonProperty("dateTaken") val dateTaken: String,
    @get:JsonProperty("ageOfNewMedia") val ageOfNewMedia: Long,
    @get:JsonProperty("lastRareBucketAgo") val lastRareBucketAgo: Long,
    @get:JsonProperty("bestBucket") val bestBucket: Int,
    @get:JsonProperty("worstBucket") val worstBucket: Int,
    @get:JsonProperty("currentBucket") val currentBucket: Int,
    @get:JsonProperty("previousBucket") val previousBucket: Int,
    @get:JsonProperty("conditionsFilled") val conditionsFilled: Boolean
)
