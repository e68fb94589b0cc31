/*
 * Holds the per-row data of the attachment list, built from Attachment objects by Converter, plus
 * a mutable save icon state that the adapter changes in place; the listener interface carries row
 * clicks back out.
 */
package com.meltarix.portal.ui.attachment.bottomview

import com.meltarix.portal.ui.attachment.Attachment

/** One row of a mail's attachment list. */
data class AttachmentListItemRepresentation(
        val attachmentId: Long,
        val accountId: Long,
        val mailId: Long,
        val name: String,
        val contentType: String?,
        val size: Long,
        val attachmentUri: String?,
        val localUri: String?,
        var saveToFileIconState: SaveToFileIconState = SaveToFileIconState.NORMAL
) {
    object Converter {
        @JvmStatic
        fun fromAttachmentList(attachments: List<Attachment>): List<AttachmentListItemRepresentation> = attachments.map {
            AttachmentListItemRepresentation(it.attachmentId, it.accountId, it.mailId, it.name ?: "", it.contentType, it.size,
                    it.attachmentUri, it.localUri)
        }
    }
}

/** The "save on device" icon of an attachment row. */
enum class SaveToFileIconState {
    NORMAL,
    DOWNLOADING,
    SUCCESS,
    ERROR
}

/** What the user does with an attachment row. */
interface AttachmentItemClickListener {
    fun onItemClicked(attachmentId: Long, accountId: Long, mailId: Long, contentTypeMime: String?, name: String?)
    /**
     * position is the adapter position read at click time and may be RecyclerView.NO_POSITION
     * (-1).
     */
    fun onSaveToFileClicked(attachmentId: Long, position: Int)
    fun onSaveToCloudClicked(attachmentId: Long, attachmentName: String?, mime: String?, path: String?, position: Int)
}
