package com.meltarix.portal.ui.attachment.preview

import com.meltarix.portal.cloud.SmartDriveCredentials

/** Everything the cloud picker needs to store an attachment: the account's cloud credentials and the attachment. */
class AttachmentSaveToCloudEvent(
        val smartDriveCredentials: SmartDriveCredentials,
        val attachmentName: String,
        val attachmentId: Long,
        val attachmentUri: String
)
