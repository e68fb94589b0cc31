/*
 * Builds Attachment values either from a cursor row, by delegating to Attachment.from, or from an
 * AttachmentEntity plus an account id that the caller supplies.
 */
package com.meltarix.portal.ui.attachment

import android.database.Cursor
import com.meltarix.portal.android.database.entities.AttachmentEntity

/** Turns stored attachment rows into the attachments the screens work with. */
object AttachmentConverter {
    /** The attachment of the attachments-table row the cursor stands on. */
    @JvmStatic
    fun createFromCursor(cursor: Cursor): Attachment = Attachment.from(cursor)

    /**
     * A null entity id becomes -1 and a null status becomes 0, the same defaults Attachment.from
     * uses for a cursor.
     */
    @JvmStatic
    fun fromEntity(entity: AttachmentEntity, accountId: Long): Attachment = Attachment(
            entity.id ?: -1L,
            entity.mailId,
            accountId,
            entity.attachmentUri,
            entity.name,
            entity.contentType,
            entity.size,
            entity.status ?: 0,
            entity.isInline,
            entity.localPathUri,
            entity.contentId)
}
