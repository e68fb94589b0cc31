/*
 * Jackson maps the downloaded JSON onto these classes, skipping unknown fields so added server
 * fields do not break parsing.
 */
package com.meltarix.portal.android.mail.trusteddialog.cocosconfig

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** The trusted senders cocos knows: by logo id, whether their name logo may show, and its url. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TrustedDialogConfigDocument(@JsonProperty("trustedSenders") val trustedSenders: List<TrustedSenderJson> = emptyList())

/**
 * An empty logoId, the default, is dropped by TrustedDialogConfigBlock; showSenderNameLogo
 * defaults to false, hiding the name logo.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TrustedSenderJson(
    @JsonProperty("logoId") val logoId: String = "",
    @JsonProperty("showSenderNameLogo") val showSenderNameLogo: Boolean = false,
    @JsonProperty("senderNameLogoUrl") val senderNameLogoUrl: String? = null
)
