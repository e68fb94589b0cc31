package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Answer of the daily photo timeline facet: for "ui:meta:user" and its "createdate" property, the
 * number of media per day (keys like "2020-05-17").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ResponseDailyAggregation(
    @param:JsonProperty("ui:meta:user")
    val uiMetaUser: Map<String, Map<String, ResponseCount>>?
) {
    /** Days and their counts, newest first. */
    val countsPerDay: List<Pair<String, Int>>
        get() = uiMetaUser?.get("createdate")?.map { it.key to it.value.count }?.sortedByDescending { it.first } ?: emptyList()
}
