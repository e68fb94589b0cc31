package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.facets

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.node.ObjectNode

/** A facet query: the search condition and, per namespace and property, the facet to count. */
data class FacetBody(
    @get:JsonProperty("query") val query: ObjectNode,
    @get:JsonProperty("facets") val facets: Map<String, Map<String, FacetOperations>>
)
