package com.meltarix.portal.android.onlinestorage.monitoring.categories.timelineinconsistency

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The data of a timeline inconsistency log: the timeline kind and the counts that did not match
 * (search results against the sum and number of the daily facets).
 */
@Keep
data class TimelineInconsistency(
    @get:JsonProperty("timelineType") val timelineType: String,
    @get:JsonProperty("searchResultsCount") val searchResultsCount: Int,
    @get:JsonProperty("facetValuesSum") val facetValuesSum: Int,
    @get:JsonProperty("facetKeysCount") val facetKeysCount: Int
)
