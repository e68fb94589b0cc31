package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model

/** Places matching a typed text, per level. */
data class ResponseGeoSearchSuggestionsAggregation(
    val countryQuery: List<OsmLocationAndCount>,
    val cityQuery: List<OsmLocationAndCount>,
    val suburbQuery: List<OsmLocationAndCount>,
    val streetQuery: List<OsmLocationAndCount>,
    val stateQuery: List<OsmLocationAndCount>
)
