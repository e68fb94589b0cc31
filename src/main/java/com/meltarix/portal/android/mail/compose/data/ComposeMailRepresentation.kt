/*
 * Holds the compose screen's mail as plain strings, plus the ids that tie it to a stored draft and
 * to a sent mail.
 */
package com.meltarix.portal.android.mail.compose.data

/**
 * Where a mail of the compose screen stands: its account, the draft it continues (none for a new draft) and the
 * mail it was sent as.
 */
data class ComposeMailData(
    val accountId: Long,
    val draftMailId: Long = NO_ID,
    val mailId: Long = NO_ID
) {
    val isNewDraft: Boolean
        get() = draftMailId == NO_ID

    companion object {
        /**
         * -1 marks a missing id, so ComposeMailData(5) is a new draft of account 5 with no sent
         * mail.
         */
        const val NO_ID = -1L
    }
}

/**
 * The mail as written in the compose screen; address fields hold RFC 822 address lists.
 */
data class ComposeMailRepresentation(
    val composeMailData: ComposeMailData,
    val fromIdentity: ComposeIdentity,
    val toAddresses: String,
    val carbonCopyAddresses: String,
    val blindCarbonCopyAddresses: String,
    val subject: String,
    val composeMailBody: String,
    val priorityCompose: ComposeMailPriority = ComposeMailPriority.NORMAL,
    val readReceiptEnabled: Boolean = false
)
