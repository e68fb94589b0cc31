package com.meltarix.portal.android.mail.draftsync.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * The draft header listing. [mails] is null when the service sent no listing (nothing changed or no answer), so
 * local drafts are then left as they are.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MailMetaInfoResponse(var mails: List<MailMetaInfo>? = null)
