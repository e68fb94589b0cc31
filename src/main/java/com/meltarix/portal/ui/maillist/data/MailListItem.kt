/*
 * Row model of the mail list. Every row extends MailListItem and is told apart by id, and rows
 * backed by a stored mail also implement MailListContentItem. isSelected is not part of the data
 * classes' constructors, so their equals and hashCode ignore it: two MailListInboxAdItem rows that
 * differ only in selection compare equal. clone() copies isSelected along with every other field,
 * sharing referenced objects.
 */
package com.meltarix.portal.ui.maillist.data

/**
 * One row of the mail list. [id] is the mail id for rows that stand for a mail; rows of their own (footer, PCL,
 * headers) use fixed negative ids.
 */
abstract class MailListItem(open val id: Long, open var isSelected: Boolean = false) : Cloneable {
    /** A shallow copy, so Java callers get a MailListItem back. */
    public override fun clone(): MailListItem = super.clone() as MailListItem
}

/** A row that stands for a mail of the database (a mail, an inbox ad, an upsell shown in place of a mail). */
interface MailListContentItem {
    /**
     * Same value as MailListItem.id in every implementer shown, since each one passes its id to
     * that constructor.
     */
    val id: Long
    val folderId: Long
    val accountId: Long
    /**
     * May be null; nothing here limits its values.
     */
    val mailType: String?
}

/** The "load more" row at the end of the list. */
class MailListFooterItem : MailListItem(-1L)

/** The "empty this folder" row of trash and spam. */
class MailListEmptyFolderItem : MailListItem(-2L)

/** The header row telling after how many days mails of the folder are deleted. */
class MailListExpireDaysItem : MailListItem(-3L)

/** The promotion (PCL) row at the top of the list. */
class MailListPCLItem(val pclMessage: com.meltarix.android.pcl.model.PCLMessage) : MailListItem(-4L)

/** An upsell shown in place of the (swiped) mail [id]. */
data class MailListUpsellItem(
        override val accountId: Long,
        override val folderId: Long,
        override val mailType: String?,
        override val id: Long,
        val upsellConfig: com.meltarix.portal.ui.maillist.view.ads.UpsellConfig
) : MailListItem(id), MailListContentItem

/** An inbox ad mail shown with its sender, text and branding. */
data class MailListInboxAdItem(
        override val id: Long,
        override val folderId: Long,
        override val accountId: Long,
        override val mailType: String?,
        val uuid: String?,
        val sender: String?,
        val subject: String?,
        val previewText: String?,
        val iconUri: String?,
        val avatarIconUri: String?,
        val optOutUri: String?,
        val contactColor: Int,
        val isRead: Boolean
) : MailListItem(id), MailListContentItem
