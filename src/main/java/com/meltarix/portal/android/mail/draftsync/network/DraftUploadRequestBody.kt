/*
 * Built once for each upload: the constructor copies the draft's header fields and its priority
 * number, reads the body text from disk and turns each attachment into a reference entry.
 * Everything is exposed as public properties, which the Retrofit body converter reads.
 */
package com.meltarix.portal.android.mail.draftsync.network

import com.meltarix.portal.android.mail.draftsync.AttachmentRepresentation
import com.meltarix.portal.android.mail.draftsync.DraftRepresentation
import java.io.File

/**
 * JSON body of a draft upload: the headers, the body read from the draft's body uri, and the attachments (the
 * service fetches their content by uri or remote id).
 */
class DraftUploadRequestBody(draft: DraftRepresentation, attachmentList: List<AttachmentRepresentation>) {
    /**
     * A null bodyUri, or a path that is not an existing regular file, gives a null body; the file
     * is read whole into memory as UTF-8.
     */
    val body: String? = draft.bodyUri?.let { readLocalFile(it) }
    val subject: String? = draft.subject
    val from: String? = draft.from
    val to: String? = draft.to
    val cc: String? = draft.cc
    val bcc: String? = draft.bcc
    val priority: Int = draft.priority.value
    val dispositionNotificationExpected: Boolean = draft.dispositionNotificationExpected
    val revision: Long = draft.revisionId
    /**
     * reference prefers remoteId and falls back to the local uri, so remoteId "r1" with uri
     * "file:/a" sends "r1".
     */
    val attachments: List<Attachment> = attachmentList.map {
        Attachment(it.name, it.contentType, it.size, it.remoteId ?: it.uri, it.sourceType.name)
    }

    /** Bodies kept as local files ("file:" uris or plain paths) are sent along; others are not readable here. */
    private fun readLocalFile(uri: String): String? {
        // removePrefix strips only a leading "file:", so "file:/data/x.html" becomes
        // "/data/x.html" and a plain path is used as it is.
        val file = File(uri.removePrefix("file:"))
        return if (file.isFile) file.readText() else null
    }

    class Attachment(val name: String?, val contentType: String?, val size: Long, val reference: String?, val source: String)
}
