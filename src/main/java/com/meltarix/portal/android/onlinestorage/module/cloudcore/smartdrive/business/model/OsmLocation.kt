/*
 * Jackson builds it through the annotated constructor and skips unknown JSON fields; id and name
 * are required non-null, the address is optional.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** A place of the geo index, as the facet keys carry it in JSON. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class OsmLocation(
    @param:JsonProperty("id") val id: String,
    @param:JsonProperty("name") val name: String,
    @param:JsonProperty("address") val address: Address? = null
) {
    /**
     * Only the country name is read from the address.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Address(@param:JsonProperty("countryName") val countryName: String?)
}
