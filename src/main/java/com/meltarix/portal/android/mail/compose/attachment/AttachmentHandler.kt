package com.meltarix.portal.android.mail.compose.attachment

import android.content.Context
import com.meltarix.portal.android.mail.compose.data.attachment.ComposeAttachmentRepresentation
import java.io.File

/**
 * The local copies of attachments the compose screen made in the app's attachment folder.
 */
class AttachmentHandler(private val context: Context) {

    private val attachmentFolder: File
        get() = context.getDir(ATTACHMENT_STORAGE_DIR, Context.MODE_PRIVATE)

    /** Deletes the local copy of the attachment; files outside the app's attachment folder are left alone. */
    fun removeLocalAttachment(attachment: ComposeAttachmentRepresentation): Boolean {
        val path = attachment.localUri.path ?: return false
        val file = File(path).canonicalFile
        if (!file.path.startsWith(attachmentFolder.canonicalPath + File.separator)) return false
        val deleted = file.delete()
        // Each copy has its own timestamp folder; it goes with its last file.
        file.parentFile?.takeIf { it != attachmentFolder.canonicalFile && it.list().isNullOrEmpty() }?.delete()
        return deleted
    }

    private companion object {
        const val ATTACHMENT_STORAGE_DIR = "attachments"
    }
}
