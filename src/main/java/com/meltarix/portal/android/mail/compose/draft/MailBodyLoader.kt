/*
 * Fetches a mail by id and fills in its textBody. If the body is not downloaded yet, it waits for
 * the host app's download to finish and then reads the mail again from the database. A textBody
 * that is still null is then read from the file at bodyUri.
 */
package com.meltarix.portal.android.mail.compose.draft

import com.meltarix.portal.android.database.dao.MailDao
import com.meltarix.portal.android.database.entities.MailEntity
import com.meltarix.portal.android.mail.compose.ComposeModule
import io.reactivex.Single
import java.io.File

/**
 * Loads a stored mail with its body text: a body not downloaded yet is fetched through the host app first, then
 * read from the mail's body file.
 */
class MailBodyLoader(
    private val mailDao: MailDao,
    private val composeModulePlugin: ComposeModule.ComposeModulePlugin
) {

    /**
     * Fails with DraftPersistenceException when the mail is missing before or after the download.
     * lastOrError also fails if the download stream completes without emitting anything.
     */
    fun loadMailBody(mailId: Long): Single<MailEntity> =
        Single.fromCallable { mailDao.getMail(mailId) ?: throw DraftPersistenceException("No mail with id $mailId") }
            .flatMap { mail ->
                if (mail.bodyDownloaded == 1) Single.just(mail)
                else composeModulePlugin.downloadBody(mailId).lastOrError()
                    .map { mailDao.getMail(mailId) ?: throw DraftPersistenceException("Mail $mailId is gone") }
            }
            .map { mail -> mail.apply { if (textBody == null) textBody = readBody(bodyUri) } }

    private fun readBody(bodyUri: String?): String? {
        val file = File(bodyUri?.removePrefix("file://")?.removePrefix("file:") ?: return null)
        return if (file.isFile) file.readText() else null
    }
}
