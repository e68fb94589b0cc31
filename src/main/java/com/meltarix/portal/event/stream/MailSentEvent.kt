package com.meltarix.portal.event.stream

import androidx.annotation.StringRes

/** The result of sending one mail. */
data class MailSentEvent(val accountId: Long, val mailId: Long, @StringRes val resultStringId: Int, val success: Boolean)
