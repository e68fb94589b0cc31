package com.meltarix.portal.cocosconfig.network

import com.fasterxml.jackson.annotation.JsonProperty

import java.util.concurrent.TimeUnit

/**
 * Domain object that holds the results of the JSON configuration for inbox ads
 */
data class InboxAdJson
/**
 * Defaults apply when a key is missing: ads stay off, refreshTimeout is 3,600,000 ms (one hour)
 * and mailListInsertTimeout is 900,000 ms (fifteen minutes), both in milliseconds.
 */
constructor(
    @JsonProperty("enabled") val enabled: Boolean = false,
    @JsonProperty("refreshTimeout") val refreshTimeout: Long = TimeUnit.HOURS.toMillis(1),
    @JsonProperty("googleInboxAdEnabled") val googleInboxAdEnabled: Boolean = false,
    @JsonProperty("mailListInsertTimeout")
    val mailListInsertTimeout: Long = TimeUnit.MINUTES.toMillis(15),
)
