package com.meltarix.portal.ads.inboxad

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** One inbox ad as the ad server delivers it and as it is stored; it shows as a mail in the list. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class InboxAdResponse(
    @JsonProperty("uuid") val uuid: String = "",
    @JsonProperty("mailType") val mailType: String = "email_ad",
    @JsonProperty("sender") val sender: String? = null,
    @JsonProperty("subject") val subject: String? = null,
    @JsonProperty("previewText") val previewText: String? = null,
    @JsonProperty("contentUrl") val contentUrl: String? = null,
    @JsonProperty("iconUrl") val iconUrl: String? = null,
    @JsonProperty("optOutUrl") val optOutUrl: String? = null,
    @JsonProperty("displayPixelUrl") val displayPixelUrl: String? = null,
    @JsonProperty("readPixelUrl") val readPixelUrl: String? = null,
    /** Epoch millis after which the ad is removed; 0: no expiry. */
    @JsonProperty("expiryDate") val expiryDate: Long = 0
)
