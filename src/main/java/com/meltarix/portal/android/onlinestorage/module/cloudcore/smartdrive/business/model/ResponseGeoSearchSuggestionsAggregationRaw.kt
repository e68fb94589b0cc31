/*
 * Holds the raw shape of the same five queries that ResponseGeoSearchSuggestionsAggregation
 * carries as place-and-count lists; here each place is still a JSON text key mapped to its
 * ResponseCount. All five query keys are constructor parameters without defaults.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Multi-facet answer as sent: per query, "ui:geo" maps a geo id name to its facet values (place
 * JSON to count).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ResponseGeoSearchSuggestionsAggregationRaw(
    @param:JsonProperty("countryQuery") val countryQuery: Query,
    @param:JsonProperty("stateQuery") val stateQuery: Query,
    @param:JsonProperty("cityQuery") val cityQuery: Query,
    @param:JsonProperty("suburbQuery") val suburbQuery: Query,
    @param:JsonProperty("streetQuery") val streetQuery: Query
) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Query(@param:JsonProperty("ui:geo") val uiGeo: Map<String, Map<String, ResponseCount>> = emptyMap())
}
