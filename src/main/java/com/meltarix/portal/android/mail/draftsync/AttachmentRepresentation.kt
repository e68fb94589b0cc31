package com.meltarix.portal.android.mail.draftsync

import com.meltarix.portal.android.mail.draftsync.enums.DraftAttachmentSourceType

/**
 * An attachment of a draft: [uri] points at the content (a local file, an online storage resource or the part of the
 * forwarded mail), [remoteId] is the id the draft service gave it once uploaded.
 */
data class AttachmentRepresentation(
    val id: Long,
    val name: String?,
    val uri: String?,
    val remoteId: String?,
    val size: Long,
    val contentType: String?,
    val sourceType: DraftAttachmentSourceType
)
