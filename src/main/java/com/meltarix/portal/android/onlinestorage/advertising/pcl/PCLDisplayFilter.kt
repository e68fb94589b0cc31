package com.meltarix.portal.android.onlinestorage.advertising.pcl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The display conditions of a cloud PCL (its displayFilter JSON). Null means "no condition". The timeline shows no
 * PCL unless the filter names it in timelineBlacklistOverride.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class PCLDisplayFilter(
    @field:JsonProperty("label") val label: String? = null,
    @field:JsonProperty("location") val location: String? = null,
    @field:JsonProperty("maxDisplayCount") val maxDisplayCount: Int? = null,
    @field:JsonProperty("timelineBlacklistOverride") val timelineBlacklistOverride: String? = null
)
