/*
 * Jackson maps the downloaded FAQ JSON onto these data classes, and keys the classes do not name
 * are ignored in the document and in each entry alike.
 */
package com.meltarix.portal.cocosconfig.faq

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** The FAQ entries cocos offers for the help screen, in display order. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FAQConfigDocument(@JsonProperty("faqs") val faqs: List<FAQEntry> = emptyList())

@JsonIgnoreProperties(ignoreUnknown = true)
data class FAQEntry(
    @JsonProperty("id") val id: String = "",
    @JsonProperty("title") val title: String = "",
    @JsonProperty("url") val url: String = ""
)
