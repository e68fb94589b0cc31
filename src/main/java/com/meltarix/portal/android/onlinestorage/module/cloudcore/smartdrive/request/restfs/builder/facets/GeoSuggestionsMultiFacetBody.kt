package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.facets

import com.fasterxml.jackson.annotation.JsonProperty

/** Five facet queries in one request, one per geo level. */
data class GeoSuggestionsMultiFacetBody(
    @get:JsonProperty("countryQuery") val countryQuery: FacetBody,
    @get:JsonProperty("stateQuery") val stateQuery: FacetBody,
    @get:JsonProperty("cityQuery") val cityQuery: FacetBody,
    @get:JsonProperty("suburbQuery") val suburbQuery: FacetBody,
    @get:JsonProperty("streetQuery") val streetQuery: FacetBody
)
