/*
 * Holds one analytics flag read from JSON through Jackson, declared with a Kotlin default of
 * false.
 */
package com.meltarix.portal.cocosconfig.network

import com.fasterxml.jackson.annotation.JsonProperty

data class AnalyticsJson(@JsonProperty("screenTimeTrackingEnabled") val screenTimeTrackingEnabled: Boolean = false)
