package com.meltarix.portal.android.remotelogger

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** The remote logger's answer: whether the log was taken, and a message if not. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RemoteLoggerResponse(
    @JsonProperty("accepted") val accepted: Boolean = true,
    @JsonProperty("message") val message: String? = null
)
