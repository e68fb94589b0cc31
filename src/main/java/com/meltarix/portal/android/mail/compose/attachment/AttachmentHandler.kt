/*
 * Keeps the compose screen's attachment copies in a private app folder. copyLocalAttachment reads
 * a shared uri into a fresh subfolder named by the current time and returns a DONE representation
 * of the copy. removeLocalAttachment later deletes that copy together with its emptied subfolder,
 * and both go through attachmentFolder, so they agree on one root.
 */
package com.meltarix.portal.android.mail.compose.attachment

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.meltarix.portal.android.mail.compose.data.attachment.AttachmentSource
import com.meltarix.portal.android.mail.compose.data.attachment.AttachmentStatus
import com.meltarix.portal.android.mail.compose.data.attachment.ComposeAttachmentRepresentation
import java.io.File
import java.util.UUID

/**
 * The local copies of attachments the compose screen made in the app's attachment folder.
 */
class AttachmentHandler(private val context: Context) {

    private val attachmentFolder: File
        get() = context.getDir(ATTACHMENT_STORAGE_DIR, Context.MODE_PRIVATE)

    /** Deletes the local copy of the attachment; files outside the app's attachment folder are left alone. */
    fun removeLocalAttachment(attachment: ComposeAttachmentRepresentation): Boolean {
        // A uri without a path cannot name a local copy, so nothing is deleted.
        val path = attachment.localUri.path ?: return false
        val file = File(path).canonicalFile
        // Canonical paths resolve ".." and links first. The added separator keeps out both the
        // root folder itself and any sibling whose name merely starts the same way.
        if (!file.path.startsWith(attachmentFolder.canonicalPath + File.separator)) return false
        val deleted = file.delete()
        // Each copy has its own timestamp folder; it goes with its last file.
        file.parentFile?.takeIf { it != attachmentFolder.canonicalFile && it.list().isNullOrEmpty() }?.delete()
        return deleted
    }

    /**
     * Copies the file behind [uri] into its own timestamp folder of the attachment folder and describes the copy;
     * throws an IOException when the file cannot be read or written.
     */
    fun copyLocalAttachment(uri: Uri): ComposeAttachmentRepresentation {
        val resolver = context.contentResolver
        // The name comes from the provider's display name, then from the uri's last segment, and
        // finally falls back to "attachment".
        val name = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: uri.lastPathSegment?.substringAfterLast('/') ?: "attachment"
        val folder = File(attachmentFolder, System.currentTimeMillis().toString()).apply { mkdirs() }
        // Keeping only the last name part stops a display name containing folders from writing
        // outside the new subfolder.
        val target = File(folder, File(name).name)
        val input = resolver.openInputStream(uri) ?: throw java.io.FileNotFoundException(uri.toString())
        input.use { source -> target.outputStream().use { source.copyTo(it) } }
        val size = target.length()
        val localUri = Uri.fromFile(target)
        // (size + 2) / 3 * 4 counts 4 for every started group of 3 bytes; for example, 10 bytes
        // give 16.
        return ComposeAttachmentRepresentation(
            name, null, resolver.getType(uri), size, (size + 2) / 3 * 4, uri, localUri, localUri,
            UUID.randomUUID().toString(), AttachmentSource.LOCAL_FILESYSTEM, AttachmentStatus.DONE
        )
    }

    private companion object {
        const val ATTACHMENT_STORAGE_DIR = "attachments"
    }
}
