/*
 * Models one mail row of the mail list and builds it from a database cursor. The companion factory
 * reads each column by name from the cursor's current row, turns integer flags into booleans, and
 * passes the values to the constructor. Fields the cursor does not supply, such as contact data,
 * folder expiry days and the trusted configuration, start at their defaults and can be set
 * afterwards through their mutable properties. The item hands its id and selection flag to
 * MailListItem and exposes its logo, seal and mail type fields through TrustedMail. Attachment
 * data is stored apart from the constructor and only shows when the row reports attachments.
 */
package com.meltarix.portal.ui.maillist.data

import android.database.Cursor
import android.net.Uri
import com.meltarix.portal.android.lib.util.Optional
import com.meltarix.portal.android.mail.trusteddialog.TrustedConfiguration
import com.meltarix.portal.android.mail.trusteddialog.TrustedMail
import com.meltarix.portal.ui.maillist.view.MailListAttachmentView

/**
 * Being a data class, equals and hashCode cover every constructor parameter, including the mutable
 * ones. Changing isSelected or contactColor after the item is placed in a hashed collection
 * therefore changes its hash.
 */
data class MailListMailItem(
        override val id: Long,
        val uid: String?,
        override val folderId: Long,
        override val accountId: Long,
        val subject: String?,
        val sender: String?,
        val from: String?,
        val replyTo: String?,
        val to: String?,
        val cc: String?,
        val bcc: String?,
        val internalDate: Long,
        val priority: Int,
        val preview: String?,
        val hasAttachments: Boolean,
        val isUnread: Boolean,
        val isForwarded: Boolean,
        val isAnswered: Boolean,
        val isStarred: Boolean,
        val isNewsletter: Boolean,
        override val trustedLogoId: String?,
        val syncStatus: Int,
        override val sealUri: String?,
        override val trustedLogo: String?,
        val pgpType: String?,
        override val mailType: String?,
        var mailFolderName: String? = "",
        var previewDownloaded: Int = 0,
        override var isSelected: Boolean = false,
        var contactUri: Optional<Uri> = Optional.empty<Uri>(),
        var contactColor: Int = 0,
        var mailFolderExpiryDays: Int = 0,
        var trustedConfiguration: TrustedConfiguration = TrustedConfiguration()
        )
    : MailListItem(id, isSelected), MailListContentItem, TrustedMail {

    /**
     * Not a constructor parameter, so it is left out of equals, hashCode and copy, and a copy
     * starts with an empty list.
     */
    var attachments: List<MailListAttachmentView.DataItem> = emptyList()
        get() {
            // The stored list is hidden while hasAttachments is false. If a list of two items is
            // assigned to a mail whose has_attachments column was 0, reading it still gives an
            // empty list.
            return if (hasAttachments) field else emptyList()
        }
    
    public override fun clone(): MailListMailItem {
        // The cast assumes the superclass clone returns an object of this runtime type.
        return super.clone() as MailListMailItem
    }

    companion object {

        /**
         * Reads only the row the cursor currently points at, so the caller must have moved the
         * cursor onto a valid row first.
         */
        @JvmStatic
        fun from(cursor: Cursor): MailListMailItem {
            val id = cursor.getLong(cursor.getColumnIndex("_id"))
            val uid = cursor.getString(cursor.getColumnIndex("uid"))
            val folderId = cursor.getLong(cursor.getColumnIndex("folder_id"))
            val accountId = cursor.getLong(cursor.getColumnIndex("account_id"))
            val subject = cursor.getString(cursor.getColumnIndex("subject"))
            val sender = cursor.getString(cursor.getColumnIndex("sender"))
            val from = cursor.getString(cursor.getColumnIndex("from_column"))
            val replyTo = cursor.getString(cursor.getColumnIndex("reply_to_column"))
            val to = cursor.getString(cursor.getColumnIndex("to_column"))
            val cc = cursor.getString(cursor.getColumnIndex("cc"))
            val bcc = cursor.getString(cursor.getColumnIndex("bcc"))
            val internalDate = cursor.getLong(cursor.getColumnIndex("internal_date"))
            val priority = cursor.getInt(cursor.getColumnIndex("priority"))
            val preview = cursor.getString(cursor.getColumnIndex("preview"))
            // Only a stored value of exactly 1 gives true. A 0, or any other number such as 2,
            // gives false, and the same rule applies to every flag below.
            val hasAttachments = cursor.getInt(cursor.getColumnIndex("has_attachments")) == 1
            val isUnread = cursor.getInt(cursor.getColumnIndex("unread")) == 1
            val isForwarded = cursor.getInt(cursor.getColumnIndex("forwarded")) == 1
            val isAnswered = cursor.getInt(cursor.getColumnIndex("answered")) == 1
            val isStarred = cursor.getInt(cursor.getColumnIndex("starred")) == 1
            val isNewsletter = cursor.getInt(cursor.getColumnIndex("is_newsletter")) == 1
            val syncStatus = cursor.getInt(cursor.getColumnIndex("sync_status"))
            val trustedLogoId = cursor.getString(cursor.getColumnIndex("trusted_logo_id"))
            val sealUri = cursor.getString(cursor.getColumnIndex("seal_uri"))
            val trustedLogo = cursor.getString(cursor.getColumnIndex("trusted_logo"))
            val pgpType = cursor.getString(cursor.getColumnIndex("pgpType"))
            val mailType = cursor.getString(cursor.getColumnIndex("mail_type"))
            val previewDownloaded = cursor.getInt(cursor.getColumnIndex("preview_downloaded"))

            // The empty string fills mailFolderName, which is also its default. isSelected,
            // contactUri, contactColor, mailFolderExpiryDays and trustedConfiguration keep their
            // defaults, so callers fill them in later.
            return MailListMailItem(
                    id,
                    uid,
                    folderId,
                    accountId,
                    subject,
                    sender,
                    from,
                    replyTo,
                    to,
                    cc,
                    bcc,
                    internalDate,
                    priority,
                    preview,
                    hasAttachments,
                    isUnread,
                    isForwarded,
                    isAnswered,
                    isStarred,
                    isNewsletter,
                    trustedLogoId,
                    syncStatus,
                    sealUri,
                    trustedLogo,
                    pgpType,
                    mailType,
                    "",
                    previewDownloaded)
        }
    }
}
