/*
 * Builds `MailEntity` rows for mail composed on the device, which are stored as unsynced local
 * messages. `create` may turn the body into HTML with the quoted mail and links. It then saves the
 * body through `bodyPersister` and hands the returned URI to `createMailEntity`, which fills the
 * positional constructor. `createDraftEntity` adds draft flags on top of `create`, and `createPgp`
 * skips saving because the caller passes a body URI it already has. Both timestamps and the
 * formatted date and time come from `timeProvider`.
 */
package com.meltarix.portal.android.mail.compose.draft

import com.meltarix.portal.android.database.entities.MailEntity
import com.meltarix.portal.android.mail.compose.data.ComposeIdentity
import com.meltarix.portal.android.mail.compose.data.ComposeMailRepresentation
import com.meltarix.portal.android.mail.compose.data.QuotedMail
import com.meltarix.portal.android.mail.compose.helper.HtmlMailBuilder
import com.meltarix.portal.android.mail.compose.helper.MailBodyPersister
import com.meltarix.portal.android.mail.compose.helper.TimeProvider
import com.meltarix.portal.android.mail.compose.helper.WebUrlPattern
import com.meltarix.portal.android.mail.draftsync.helper.AddressParser
import com.meltarix.portal.android.mail.types.MailSyncState
import java.net.URI

class RestMailEntityCreator(

    private val addressParser: AddressParser,
    private val bodyPersister: MailBodyPersister,
    private val timeProvider: TimeProvider,
    private val webUrlPattern: WebUrlPattern
) {
    /**
     * `quotedMail` only shapes the body when `isHtml` is true, so a plain-text draft keeps its
     * quote only in the `quotedBody` set here.
     */
    fun createDraftEntity(
        composeMailRepresentation: ComposeMailRepresentation,
        targetFolderId: Long,
        hasAttachments: Boolean,
        quotedMail: QuotedMail? = null,
        isHtml: Boolean
    ): MailEntity {
        // Draft entities reuse the plain entity but keep the quoted text separately, start out as
        // seen, and are marked as not yet synced.
        return create(composeMailRepresentation, targetFolderId, hasAttachments, quotedMail, isHtml = isHtml).copy(
                quotedBody = quotedMail?.content?.toString() ?: "",
                isUnread = false,
                isSynced = false
            )
    }

    /**
     * `quotedMail` is ignored unless `isHtml` is true, so the body of plain text is saved as
     * typed.
     */
    fun create(
        composeMailRepresentation: ComposeMailRepresentation,
        targetFolderId: Long,
        hasAttachments: Boolean,
        quotedMail: QuotedMail? = null,
        isHtml: Boolean
    ): MailEntity {
        var text = composeMailRepresentation.composeMailBody
        if (isHtml) {
            text = HtmlMailBuilder(webUrlPattern)
                .setText(text)
                .setQuotedMail(quotedMail)
                .shouldLinkify(true)
                .build()
        }
        // The URI that comes back identifies the entity, because its last path segment becomes the
        // local uid.
        val mimeListBodyUri = bodyPersister.saveBody(composeMailRepresentation.composeMailData.accountId, text)
        // Only `textBody` gets the built text, while the entity's `composeMailBody` field still
        // holds the raw input.
        return createMailEntity(mimeListBodyUri, targetFolderId, composeMailRepresentation, hasAttachments, text)
    }

    /**
     * The body must already be saved at `bodyUri`, so `textBody` stays null and only the MIME pgp
     * type is set.
     */
    fun createPgp(
        bodyUri: URI,
        composeMailRepresentation: ComposeMailRepresentation,
        targetFolderId: Long,
        hasAttachments: Boolean
    ): MailEntity {
        return createMailEntity(
            bodyUri,
            targetFolderId,
            composeMailRepresentation,
            hasAttachments,
            pgpType = MailEntity.PgpType.MIME.value
        )
    }

    private fun createMailEntity(
        bodyUri: URI,
        folderId: Long,
        composeMailRepresentation: ComposeMailRepresentation,
        hasAttachments: Boolean,
        textBody: String? = null,
        quotedBody: String? = "",
        pgpType: String? = null
    ) = MailEntity(
        null,
        "K9LOCAL:${bodyUri.path.split("/").last()}",
        folderId,
        composeMailRepresentation.composeMailData.accountId,
        composeMailRepresentation.subject,
        composeMailRepresentation.fromIdentity.name,
        extractMail(composeMailRepresentation.fromIdentity),
        null,
        composeMailRepresentation.toAddresses,
        composeMailRepresentation.carbonCopyAddresses,
        composeMailRepresentation.blindCarbonCopyAddresses,
        getDate(),
        getDate(),
        composeMailRepresentation.priorityCompose.priority,
        composeMailRepresentation.readReceiptEnabled,
        false,
        timeProvider.getFormattedDate(),
        timeProvider.getFormattedTime(),
        bodyUri.toASCIIString().replace("file:/", "file:///"),
        "",
        quotedBody,
        composeMailRepresentation.composeMailBody,
        textBody,
        hasAttachments,
        false,
        false,
        false,
        false,
        MailSyncState.UNSYNCED.ordinal,
        true,
        true,
        0,
        null,
        null,
        false,
        null,
        null,
        false,
        1,
        null,
        pgpType,
        false,
        composeMailRepresentation.composeMailBody.isHtmlNotBlank(),
        false,
        "email",
        false,
        false,
        false,
        null
    )

    /**
     * `addressParser` merges the identity's address and display name into the single string stored
     * as the sender.
     */
    private fun extractMail(identity: ComposeIdentity) =
        addressParser.parseToString(identity.address, identity.name)

    /**
     * Called once for each of the two date fields, and each call reads the clock again.
     */
    private fun getDate(): Long {
        return timeProvider.getCurrentTimeMillis()
    }

    /**
     * The whole string must match the regex, and DOT_MATCHES_ALL lets ".*" span newlines. So
     * "<html><body> \n</body></html>" gives false and "Hi" gives true.
     */
    private fun String.isHtmlNotBlank() = !this.isBlank() &&
        !this.matches(
            Regex(
                ".*<body[^>]*>\\s*</body>.*",
                setOf(RegexOption.MULTILINE, RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL)
            )
        )
}
