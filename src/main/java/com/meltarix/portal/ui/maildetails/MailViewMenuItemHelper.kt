/*
 * Works out, once at construction, which mail-view menu items to show, from the opened mail's
 * folder type and flags. An inbox ad hides every item except unsubscribe, which depends only on
 * the newsletter flag. For example, a non-ad mail in the spam folder hides reply, reply-all and
 * spam, but shows forward, move, mark-as-unread and no-spam.
 */
package com.meltarix.portal.ui.maildetails

import com.meltarix.portal.android.mail.types.FolderTypes

/**
 * Computes visibility of menu items dynamically. Checks for the mail state and the current folder.
 */
class MailViewMenuItemHelper(
    currentMailFolderType: Int,
    mailIsInboxAd: Boolean,
    spamFolderAvailable: Boolean,
    mailIsEncrypted: Boolean,
    unsubscribeableNewsletter: Boolean
) {
    // folder types: 5 = spam, 4 = outbox, 6 = unknown
    private val mailInSpamFolder: Boolean = currentMailFolderType == FolderTypes.FOLDER_TYPE_SPAM
    private val mailInOutbox: Boolean = currentMailFolderType == FolderTypes.FOLDER_TYPE_OUTBOX
    private val mailInUnknownFolder: Boolean = currentMailFolderType == FolderTypes.FOLDER_TYPE_UNKNOWN
    /**
     * Mails in the outbox or spam folder cannot be marked as spam. Below, this is also combined
     * with spamFolderAvailable.
     */
    private val isFolderSpamCapable: Boolean = !mailInOutbox && !mailInSpamFolder

    val isReplyItemVisible: Boolean = !mailIsInboxAd && !mailInSpamFolder
    val isReplyAllItemVisible: Boolean = isReplyItemVisible
    val isForwardItemVisible: Boolean = !mailIsInboxAd
    val isMarkAsUnreadVisible: Boolean = !mailIsInboxAd && !mailInOutbox
    val isMoveItemVisible: Boolean = !mailIsInboxAd && !mailInOutbox
    val isSpamItemVisible: Boolean = !mailIsInboxAd && isFolderSpamCapable && spamFolderAvailable
    /**
     * No-spam is also offered when the folder type is unknown.
     */
    val isNoSpamItemVisible: Boolean = !mailIsInboxAd && (mailInUnknownFolder || mailInSpamFolder)
    /**
     * Printing also requires that the mail is not encrypted.
     */
    val isPrintMailItemVisible: Boolean = !mailIsInboxAd && !mailInOutbox && !mailIsEncrypted
    val isFavoriteIconVisible: Boolean = !mailIsInboxAd && !mailInOutbox
    val isUnsubscribeItemVisible: Boolean = unsubscribeableNewsletter
}
