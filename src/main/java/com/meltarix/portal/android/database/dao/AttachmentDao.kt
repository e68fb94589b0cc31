/*
 * Reads, inserts and deletes attachment rows through the content resolver at the provider's
 * attachment uri, converting between AttachmentEntity and the table's columns. Both queries hand
 * their cursor to toListAndClose with attachmentsFromCursor as the row mapper, so the cursor is
 * closed in every case and a null cursor gives an empty list. Inserts go through toContentValues
 * and return a copy that carries the new row id.
 */
package com.meltarix.portal.android.database.dao

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context

import com.meltarix.portal.android.database.MailProvider
import com.meltarix.portal.android.database.converter.toListAndClose
import com.meltarix.portal.android.database.entities.AttachmentEntity

class AttachmentDao(private val contentResolver: ContentResolver,
                    private val context: Context) {

    /**
     * The lint suppression covers the cursor that toListAndClose closes through use, which lint
     * does not see. No sort order is given, so the mail's attachments come back in the provider's
     * order, and an unknown mail id gives an empty list.
     */
    @SuppressLint("Recycle")
    fun getAttachments(mailId: Long): List<AttachmentEntity> =
            contentResolver.query(
                    MailProvider.getAttachmentUri(context),
                    null,
                    "mail_id = ?",
                    arrayOf(mailId.toString()),
                    null
            ).toListAndClose { attachmentsFromCursor() }

    /** The attachment with this row id, or null. */
    @SuppressLint("Recycle")
    fun getAttachment(attachmentId: Long): AttachmentEntity? =
            contentResolver.query(
                    MailProvider.getAttachmentUri(context),
                    null,
                    "_id = ?",
                    arrayOf(attachmentId.toString()),
                    null
            ).toListAndClose { attachmentsFromCursor() }.firstOrNull()

    /**
     * The new id is the last path segment of the returned uri read as a number. For example, a uri
     * ending in "/42" gives a copy with id 42, and the entity passed in keeps its old id. If the
     * uri has no last segment, !! throws; if that segment is not numeric, toLong throws.
     */
    @Throws(InsertFailedException::class)
    fun insertAttachment(attachmentEntity: AttachmentEntity): AttachmentEntity {
        val result = contentResolver.insert(MailProvider.getAttachmentUri(context), toContentValues(attachmentEntity))
                ?: throw InsertFailedException("Could not insert attachment")
        return attachmentEntity.copy(id = result.lastPathSegment!!.toLong())
    }

    /**
     * Returns true only when at least one row was removed, so an unknown id gives false instead of
     * an error.
     */
    fun deleteAttachment(attachmentId: Long): Boolean =
            contentResolver.delete(
                    MailProvider.getAttachmentUri(context),
                    "_id = ?",
                    arrayOf(attachmentId.toString())
            ) > 0

    /**
     * These column names must match the ones attachmentsFromCursor reads back. _id is written only
     * when the entity already has one, so a new entity leaves the id to the provider. Every other
     * field is always written, including nulls.
     */
    private fun toContentValues(entity: AttachmentEntity) = ContentValues().apply {
        entity.id?.let { put("_id", it) }
        put("mail_id", entity.mailId)
        put("content_type", entity.contentType)
        put("name", entity.name)
        put("size", entity.size)
        put("status", entity.status)
        put("content_description", entity.contentDescription)
        put("local_path_uri", entity.localPathUri)
        put("android_store_data", entity.androidStoreData)
        put("attachment_uri", entity.attachmentUri)
        put("temporary_attachment_uri", entity.temporaryAttachmentUri)
        put("attachment_id", entity.attachmentId)
        put("content_id", entity.contentId)
        put("inline", entity.isInline)
    }
}
