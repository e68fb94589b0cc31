/*
 * Ties each error kind to a plural resource and formats that text for a mail count.
 */
package com.meltarix.portal.notifications

import android.content.Context
import de.web.mobile.android.mail.R

/**
 * Why mails could not be sent: a permanent failure (the mails stay in the outbox) or a temporary
 * one (they are sent again later). Gives the text the error notification shows.
 */
enum class MessageSentErrorType(private val pluralsRes: Int) {
    PERMANENT(R.plurals.message_sent_failed_permanent),
    TEMPORARY(R.plurals.message_sent_failed_temporary);

    fun getErrorDescription(context: Context, failedMailsCount: Int): String {
        // Zero or negative counts become 1, so the text never speaks of zero mails. For example, 3
        // picks the plural form for 3 and fills 3 into the text.
        val count = if (failedMailsCount > 0) failedMailsCount else 1
        return context.resources.getQuantityString(pluralsRes, count, count)
    }
}
