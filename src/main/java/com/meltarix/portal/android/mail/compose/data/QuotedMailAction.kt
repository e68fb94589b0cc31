package com.meltarix.portal.android.mail.compose.data

/** How the mail being written relates to the quoted mail; sets the answered or forwarded flag after sending. */
enum class QuotedMailAction { REPLY, REPLY_ALL, FORWARD }
