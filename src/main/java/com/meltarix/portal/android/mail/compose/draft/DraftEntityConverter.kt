/*
 * Maps a MailEntity of the mail store onto the compose screen's representation field by field,
 * filling every missing recipient, subject and body text with an empty string.
 */
package com.meltarix.portal.android.mail.compose.draft

import com.meltarix.portal.android.database.entities.MailEntity
import com.meltarix.portal.android.mail.compose.data.ComposeIdentity
import com.meltarix.portal.android.mail.compose.data.ComposeMailData
import com.meltarix.portal.android.mail.compose.data.ComposeMailPriority
import com.meltarix.portal.android.mail.compose.data.ComposeMailRepresentation

/**
 * Opens a draft of the mail store (classic drafts folder) in the compose screen.
 */
class DraftEntityConverter {

    /**
     * A null account id falls back to the identity's account, and a null id falls back to
     * ComposeMailData.NO_ID. A priority value that matches no ComposeMailPriority entry becomes
     * NORMAL. textBody is taken as it stands, so a body that is still null opens as an empty text;
     * MailBodyLoader fills it from the body file first.
     */
    fun convertToComposeMailRepresentation(mailEntity: MailEntity, fromIdentity: ComposeIdentity) =
        ComposeMailRepresentation(
            composeMailData = ComposeMailData(mailEntity.accountId ?: fromIdentity.accountId,
                draftMailId = mailEntity.id ?: ComposeMailData.NO_ID),
            fromIdentity = fromIdentity,
            toAddresses = mailEntity.to ?: "",
            carbonCopyAddresses = mailEntity.cc ?: "",
            blindCarbonCopyAddresses = mailEntity.bcc ?: "",
            subject = mailEntity.subject ?: "",
            composeMailBody = mailEntity.textBody ?: "",
            priorityCompose = ComposeMailPriority.values().firstOrNull { it.priority == mailEntity.priority }
                ?: ComposeMailPriority.NORMAL,
            readReceiptEnabled = mailEntity.dispositionNotificationRequested
        )
}
