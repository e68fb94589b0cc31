/*
 * Parses a mailto link once through android.net.MailTo and exposes its parts as nullable
 * properties.
 */
package com.meltarix.portal.android.mail.compose.helper

import android.net.MailTo

/**
 * Reads a "mailto:" link (RFC 6068): addresses, subject and body.
 */
class MailToHelper private constructor(mailTo: MailTo) {

    val to: String? = mailTo.to
    val cc: String? = mailTo.cc
    val subject: String? = mailTo.subject
    val body: String? = mailTo.body
    /**
     * MailTo offers no bcc getter, so bcc is read from its headers under the key "bcc"; it is null
     * when the link has none.
     */
    val bcc: String? = mailTo.headers["bcc"]

    companion object {
        /**
         * A null text never counts as a mailto link.
         */
        @JvmStatic
        fun isMailTo(uri: String?): Boolean = uri != null && MailTo.isMailTo(uri)

        /** Throws for a text that is no mailto link; check with [isMailTo] first. */
        @JvmStatic
        fun parse(uri: String?): MailToHelper = MailToHelper(MailTo.parse(uri))
    }
}
