package com.meltarix.portal.android.rating.backend

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The rating dialog as the config server describes it: whether it runs, its texts and how long to
 * wait after installation and between two showings.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RatingDocument(
    @JsonProperty("enabled") val enabled: Boolean = false,
    @JsonProperty("title") val title: String = "",
    @JsonProperty("message") val message: String = "",
    @JsonProperty("positiveButton") val positiveButton: String = "",
    @JsonProperty("negativeButton") val negativeButton: String = "",
    @JsonProperty("neutralButton") val neutralButton: String = "",
    @JsonProperty("daysAfterInstall") val daysAfterInstall: Int = 7,
    @JsonProperty("daysBetweenDialogs") val daysBetweenDialogs: Int = 90
)
