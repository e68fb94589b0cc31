/*
 * Wraps the system clock and formats the current moment as date and time texts.
 */
package com.meltarix.portal.android.mail.compose.helper

import android.content.Context
import android.text.format.DateFormat
import java.util.Date

/**
 * The clock of the compose module, with the date and time texts the mail store keeps for a mail (in the device's
 * formats).
 */
class TimeProvider(private val context: Context) {

    fun getCurrentTimeMillis(): Long = System.currentTimeMillis()

    fun getFormattedDate(): String = DateFormat.getDateFormat(context).format(Date(getCurrentTimeMillis()))

    /**
     * DateFormat follows the device's settings, so a 24-hour preference changes the text this
     * returns.
     */
    fun getFormattedTime(): String = DateFormat.getTimeFormat(context).format(Date(getCurrentTimeMillis()))
}
