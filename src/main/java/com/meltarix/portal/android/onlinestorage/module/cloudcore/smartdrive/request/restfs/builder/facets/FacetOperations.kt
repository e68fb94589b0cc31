package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.facets

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/** What to compute for one facet property; a null limit asks for all values. */
@JsonInclude(JsonInclude.Include.NON_NULL)
data class FacetOperations(@get:JsonProperty("limit") val limit: Int?)
