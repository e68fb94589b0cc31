package com.meltarix.portal.ui.maillist.data

import com.meltarix.portal.ads.inboxad.GoogleInboxAdLoader

/** A Google native ad whose ad is loaded (cached by the loader under [uuid]). */
data class MailListGoogleInboxAdItem(
        override val id: Long,
        override val folderId: Long,
        override val accountId: Long,
        override val mailType: String?,
        val uuid: String,
        val adUnitId: String,
        val googleInboxAdLoader: GoogleInboxAdLoader
) : MailListItem(id), MailListContentItem

/** The place of a Google native ad that is still loading; it shows collapsed until the ad is cached. */
data class MailListGoogleInboxAdItemPlaceholder(
        override val id: Long,
        override val folderId: Long,
        override val accountId: Long,
        override val mailType: String?,
        val uuid: String,
        val adUnitId: String,
        val googleInboxAdLoader: GoogleInboxAdLoader
) : MailListItem(id), MailListContentItem
