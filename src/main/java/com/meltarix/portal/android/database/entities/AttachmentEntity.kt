package com.meltarix.portal.android.database.entities

/**
 * One row of the attachment table. [id] is null until the row is stored.
 */
data class AttachmentEntity(
        var id: Long? = null,
        var mailId: Long,
        var contentType: String? = null,
        var name: String? = null,
        var size: Long = 0,
        var status: Int? = null,
        var contentDescription: String? = null,
        var localPathUri: String? = null,
        var androidStoreData: String? = null,
        var attachmentUri: String? = null,
        var temporaryAttachmentUri: String? = null,
        var attachmentId: Long? = null,
        var contentId: String? = null,
        var isInline: Boolean = false
)
