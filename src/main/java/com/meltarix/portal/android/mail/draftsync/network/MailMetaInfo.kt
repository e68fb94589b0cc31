package com.meltarix.portal.android.mail.draftsync.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * Headers of one draft as the draft service lists them (date in milliseconds since the epoch).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MailMetaInfo(
    var uid: String? = null,
    var subject: String? = null,
    var from: String? = null,
    var sender: String? = null,
    var to: String? = null,
    var cc: String? = null,
    var bcc: String? = null,
    var date: Long = 0,
    var preview: String? = null,
    var priority: Int = 3,
    var dispositionNotificationExpected: Boolean = false,
    var hasAttachments: Boolean = false
)
