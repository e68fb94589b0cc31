package com.meltarix.portal.android.onlinestorage.monitoring.categories.usage

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty

/** The data of a usage monitoring log: where the module was used. */
@Keep
data class UsageInfo(@get:JsonProperty("location") val location: UsageMonitoring.Location)
