package com.meltarix.portal.ui.attachment.preview

/** State of saving an attachment to the device. */
enum class AttachmentSaveStatus {
    IN_PROGRESS,
    SUCCESS,
    FAILURE
}

/**
 * A step of saving an attachment: the saved file's name, the state and the message to show
 * ([stringResourceId] -1 for none).
 */
data class AttachmentStatusWrapper(val filename: String?, val attachmentSaveStatus: AttachmentSaveStatus, val stringResourceId: Int)
