/*
 * Maps a compose attachment onto an AttachmentEntity row keyed by the given mail id.
 */
package com.meltarix.portal.android.mail.compose.attachment

import com.meltarix.portal.android.database.entities.AttachmentEntity
import com.meltarix.portal.android.mail.compose.data.attachment.ComposeAttachmentRepresentation

/**
 * Turns an attachment of the compose screen into a row of the mail store's attachment table for the given mail.
 */
class AttachmentEntityConverter {

    /**
     * An unknown size is stored as 0, and both uris are stored in their string form.
     */
    fun convertToAttachmentEntity(mailId: Long, attachment: ComposeAttachmentRepresentation) = AttachmentEntity(
        mailId = mailId,
        contentType = attachment.contentType,
        name = attachment.name,
        size = attachment.size ?: 0L,
        localPathUri = attachment.localUri.toString(),
        attachmentUri = attachment.uri.toString()
    )
}
