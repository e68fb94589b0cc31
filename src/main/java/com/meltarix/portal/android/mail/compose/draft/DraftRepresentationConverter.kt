/*
 * Converts drafts in both directions between the compose screen's data and the draft sync's
 * DraftRepresentation and AttachmentRepresentation. Going out, the typed body and any quote are
 * written to new files through MailBodyPersister, and only their file uris are put into the draft.
 * Coming in, the body is read back from that uri. Attachments are mapped field by field, and their
 * source enums are matched by constant name.
 */
package com.meltarix.portal.android.mail.compose.draft

import android.net.Uri
import com.meltarix.portal.android.mail.compose.data.ComposeIdentity
import com.meltarix.portal.android.mail.compose.data.ComposeMailData
import com.meltarix.portal.android.mail.compose.data.ComposeMailPriority
import com.meltarix.portal.android.mail.compose.data.ComposeMailRepresentation
import com.meltarix.portal.android.mail.compose.data.QuotedMail
import com.meltarix.portal.android.mail.compose.data.attachment.AttachmentSource
import com.meltarix.portal.android.mail.compose.data.attachment.AttachmentStatus
import com.meltarix.portal.android.mail.compose.data.attachment.ComposeAttachmentRepresentation
import com.meltarix.portal.android.mail.compose.helper.MailBodyPersister
import com.meltarix.portal.android.mail.draftsync.AttachmentRepresentation
import com.meltarix.portal.android.mail.draftsync.DraftRepresentation
import com.meltarix.portal.android.mail.draftsync.enums.DraftAttachmentSourceType
import com.meltarix.portal.android.mail.draftsync.enums.DraftPriority
import com.meltarix.portal.android.mail.draftsync.enums.DraftSyncState
import com.meltarix.portal.android.mail.draftsync.helper.AddressParser
import java.io.File
import java.util.Date
import java.util.UUID

/**
 * Converts between the compose screen's mail and attachments and the drafts of the draft sync. The body is kept as
 * a local file (see [MailBodyPersister]); the quote of a reply is stored beside it.
 */
class DraftRepresentationConverter(
    private val addressParser: AddressParser,
    private val bodyPersister: MailBodyPersister
) {

    /**
     * Every call writes new body and quote files with random names. A new draft gets id 0, while
     * an existing one keeps its draftMailId. The result is always NOT_SYNCED, revision 0, not
     * hidden, hasAttachments false, and stamped with the current time.
     */
    fun convertToDraftRepresentation(mail: ComposeMailRepresentation, quotedMail: QuotedMail? = null): DraftRepresentation {
        val data = mail.composeMailData
        val bodyUri = bodyPersister.saveBody(data.accountId, mail.composeMailBody).toString()
        // A quote file is written only when the quoted mail carries quoted content; otherwise
        // localQuoteUri stays null.
        val quoteUri = quotedMail?.content?.quotedContent?.let { bodyPersister.saveBody(data.accountId, it).toString() }
        // The preview is the body cut to PREVIEW_LENGTH, so a 500-character body keeps its first
        // 200 characters and a shorter body is kept whole. from is the identity's address and name
        // joined by AddressParser.
        return DraftRepresentation(
            id = if (data.isNewDraft) 0L else data.draftMailId,
            accountId = data.accountId,
            date = Date(),
            draftSyncState = DraftSyncState.NOT_SYNCED,
            bodyUri = bodyUri,
            localQuoteUri = quoteUri,
            subject = mail.subject,
            sender = mail.fromIdentity.name,
            from = addressParser.parseToString(mail.fromIdentity.address, mail.fromIdentity.name),
            preview = mail.composeMailBody.take(PREVIEW_LENGTH),
            uid = null,
            to = mail.toAddresses,
            cc = mail.carbonCopyAddresses,
            bcc = mail.blindCarbonCopyAddresses,
            priority = DraftPriority.fromInt(mail.priorityCompose.priority),
            dispositionNotificationExpected = mail.readReceiptEnabled,
            revisionId = 0L,
            hidden = false,
            bodyMissing = false,
            lastModified = System.currentTimeMillis(),
            hasAttachments = false
        )
    }

    /**
     * Reverses the mail fields: null texts become empty, a body uri whose file is missing gives an
     * empty body, and a priority value with no matching ComposeMailPriority falls back to NORMAL.
     * The sender is the identity passed in, not anything read from the draft.
     */
    fun convertFromDraftRepresentation(draft: DraftRepresentation, identity: ComposeIdentity): ComposeMailRepresentation =
        ComposeMailRepresentation(
            composeMailData = ComposeMailData(draft.accountId, draftMailId = draft.id),
            fromIdentity = identity,
            toAddresses = draft.to ?: "",
            carbonCopyAddresses = draft.cc ?: "",
            blindCarbonCopyAddresses = draft.bcc ?: "",
            subject = draft.subject ?: "",
            composeMailBody = draft.bodyUri?.let { readLocalFile(it) } ?: "",
            priorityCompose = ComposeMailPriority.values().firstOrNull { it.priority == draft.priority.value }
                ?: ComposeMailPriority.NORMAL,
            readReceiptEnabled = draft.dispositionNotificationExpected
        )

    /**
     * A missing id or size becomes 0, and remoteId is set only for sources other than
     * LOCAL_FILESYSTEM. sourceType is looked up by constant name, so the two enums must share
     * names; a name missing from DraftAttachmentSourceType throws IllegalArgumentException.
     */
    fun convertToAttachmentRepresentation(attachment: ComposeAttachmentRepresentation) = AttachmentRepresentation(
        id = attachment.id ?: 0L,
        name = attachment.name,
        uri = attachment.localUri.toString(),
        remoteId = attachment.uri.toString().takeIf { attachment.attachmentSource != AttachmentSource.LOCAL_FILESYSTEM },
        size = attachment.size ?: 0L,
        contentType = attachment.contentType,
        sourceType = DraftAttachmentSourceType.valueOf(attachment.attachmentSource.name)
    )

    /**
     * localUri is also used as the thumbnail, and as the uri when there is no remoteId; a null uri
     * is parsed as an empty string. base64EncodedSize rounds up to whole 3-byte groups of 4
     * characters each: a size of 10 gives (10 + 2) / 3 * 4 = 16. Each call draws a new random
     * temporaryUuid.
     */
    fun convertFromAttachmentRepresentation(attachment: AttachmentRepresentation): ComposeAttachmentRepresentation {
        val localUri = Uri.parse(attachment.uri ?: "")
        return ComposeAttachmentRepresentation(
            name = attachment.name,
            id = attachment.id,
            contentType = attachment.contentType,
            size = attachment.size,
            base64EncodedSize = (attachment.size + 2) / 3 * 4,
            uri = attachment.remoteId?.let { Uri.parse(it) } ?: localUri,
            localUri = localUri,
            thumbnailUri = localUri,
            temporaryUuid = UUID.randomUUID().toString(),
            attachmentSource = AttachmentSource.valueOf(attachment.sourceType.name),
            attachmentStatus = AttachmentStatus.DONE
        )
    }

    /**
     * Takes either a plain path or a uri written by File.toURI: only the "file:" prefix is
     * stripped, so "file:/data/x" becomes "/data/x". Returns null when no regular file is there.
     */
    private fun readLocalFile(uri: String): String? {
        val file = File(uri.removePrefix("file:"))
        return if (file.isFile) file.readText() else null
    }

    private companion object {
        /**
         * The number of body characters kept as the draft's preview.
         */
        const val PREVIEW_LENGTH = 200
    }
}
