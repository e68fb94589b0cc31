/*
 * Writes a body text to a new file in the app's private files directory and returns the file's URI
 * for the mail store to keep.
 */
package com.meltarix.portal.android.mail.compose.helper

import android.content.Context
import java.io.File
import java.net.URI
import java.util.UUID

/**
 * Keeps mail bodies written in the compose screen as files of the app ("bodies/<account>/<random>"); the mail
 * store refers to them by file uri.
 */
class MailBodyPersister(private val context: Context) {

    fun saveBody(accountId: Long, body: String): URI {
        // mkdirs creates the account's folder on first use. writeText writes UTF-8, and the random
        // name means every save makes a new file.
        val folder = File(context.filesDir, "bodies/$accountId").apply { mkdirs() }
        val file = File(folder, UUID.randomUUID().toString())
        file.writeText(body)
        return file.toURI()
    }
}
