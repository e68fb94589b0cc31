/*
 * Plain mutable holder that Jackson fills from the download, and that PCLProvider fills from or
 * writes to database rows. Every field has a default, so JSON fields that are absent stay null,
 * zero or false.
 */
package com.meltarix.android.pcl.model

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * One product communication layer (promo message). Times are epoch seconds; displayFilter is the JSON
 * of the filter that decides where and how often the message shows; displayCounter and the active state
 * are kept on the device only.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class PCLMessage {
    var id: String? = null
    var type: Int = 0
    var headline: String? = null
    var subtitle: String? = null
    var text: String? = null
    var firstActionText: String? = null
    var firstAction: String? = null
    var secondActionText: String? = null
    var secondAction: String? = null
    var isFirstActionHighlight: Boolean = false
    var isSecondActionHighlight: Boolean = false
    var iconUrl: String? = null
    var imageUrl: String? = null
    var showNewBadge: Boolean = false
    var isImportant: Boolean = false
    var displayFilter: String? = null
    var validFrom: Long = 0
    /**
     * Zero means no end: getMessageToDisplay accepts a row whose validUntil is 0 at any time from
     * validFrom on.
     */
    var validUntil: Long = 0
    var campaign: String? = null
    var variant: String? = null
    var trackerSectionPrefix: String? = null
    var tag: String? = null

    /**
     * Never read from JSON, so downloaded messages start at 0 and active. PCLProvider stores these
     * two only when it inserts a new row.
     */
    @JsonIgnore
    var displayCounter: Int = 0

    @JsonIgnore
    private var active: Boolean = true

    /**
     * Same value as showNewBadge, under an is-prefixed name.
     */
    val isShowNewBadge: Boolean
        get() = showNewBadge

    @JsonIgnore
    fun setActive(active: Boolean) {
        this.active = active
    }

    @JsonIgnore
    fun isActive(): Boolean = active
}
