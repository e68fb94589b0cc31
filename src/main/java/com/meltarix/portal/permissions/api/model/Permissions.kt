/*
 * A missing or null content field deserializes to null items, and content turns that into an empty
 * list, so callers never see null.
 */
package com.meltarix.portal.permissions.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** The body of the permission service: the list of an account's permissions (empty when it has none). */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Permissions(@JsonProperty("content") private val items: List<Permission>? = null) {
    val content: List<Permission>
        get() = items ?: emptyList()
}
