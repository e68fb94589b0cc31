package com.meltarix.portal.android.mail.compose.data

import com.meltarix.portal.android.mail.compose.helper.InsertableHtmlContent

/**
 * The mail answered or forwarded, with its quoted content once loaded.
 */
data class QuotedMail(
    val mailId: Long,
    val accountId: Long,
    val action: QuotedMailAction,
    val content: InsertableHtmlContent? = null
)
