/*
 * Plain data holders and one callback interface for the mail view. The smart header data pairs a
 * view item with two visibility flags, and the pending and status holders each tie an attachment
 * to its list position. The interface lists the three answers of the unsubscribe consent flow.
 */
package com.meltarix.portal.ui.maildetails

import com.meltarix.portal.ui.attachment.preview.AttachmentStatusWrapper
import com.meltarix.portal.ui.maildetails.viewitem.MailViewItem

/** The smart inbox header to show above a mail, and whether the page is visible. */
data class SmartHeaderFragmentData(val mailViewItem: MailViewItem, val show: Boolean, val isFragmentVisible: Boolean)

/** An attachment the user wanted to save before the storage permission was granted. */
data class PendingAttachmentDetail(val attachmentId: Long, val position: Int)

/** The save state of the attachment at [position] of the attachment list. */
data class AttachmentStatusAndPosition(val statusWrapper: AttachmentStatusWrapper, val position: Int)

/** The mail view's answers to the newsletter unsubscribe consent dialog. */
interface UnsubscribeNewsletterConsentCallback {
    fun askForUnsubscribeConsent()
    fun unsubscribeFromNewsletter()
    fun markAsSpamAnyway()
}
