package com.meltarix.portal.permissions.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One permission of an account as the permission service sends and takes it: its type name, its status name,
 * the version of the permission text and when it was set (ISO 8601).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Permission(
    @JsonProperty("permissionType") val permissionType: String? = null,
    @JsonProperty("status") val status: String? = null,
    @JsonProperty("version") val version: String? = null,
    @JsonProperty("date") val date: String? = null
)
