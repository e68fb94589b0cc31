package com.meltarix.portal.pcl

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The display conditions of a PCL (its displayFilter JSON): where and for which account it may
 * show, how often, and under which cloud/auto-upload state. Null means "no condition".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class PCLDisplayFilter(
    @field:JsonProperty("label") val label: String? = null,
    @field:JsonProperty("location") val location: String? = null,
    @field:JsonProperty("accountUuid") val accountUuid: String? = null,
    @field:JsonProperty("currentAccountSupportsCloud") val currentAccountSupportsCloud: Boolean? = null,
    @field:JsonProperty("autoUploadEnabled") val isAutoUploadEnabled: Boolean? = null,
    @field:JsonProperty("maxDisplayCount") val maxDisplayCount: Int? = null,
    @field:JsonProperty("configRef") val configRef: String? = null
)
