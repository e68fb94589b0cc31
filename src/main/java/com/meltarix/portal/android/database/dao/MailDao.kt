/*
 * Inserts, updates and reads mail rows through the mail content provider. Writes go to the mail
 * URI, while every read uses the extended view URI. Lookups are by folder, by id, or by account
 * and a set of uids.
 */
package com.meltarix.portal.android.database.dao

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context

import com.meltarix.portal.android.database.MailProvider
import com.meltarix.portal.android.database.converter.toListAndClose
import com.meltarix.portal.android.database.entities.MailEntity
import com.meltarix.portal.android.database.entities.MailEntityConverter

@SuppressLint("Recycle")
class MailDao(private val contentResolver: ContentResolver,
                       private val context: Context) {

    /**
     * The URI returned by the provider carries the new row id in its last path segment, so "…/42"
     * yields a copy of the entity with id 42. A null URI raises InsertFailedException, and the
     * passed entity itself is left unchanged.
     */
    @Throws(InsertFailedException::class)
    fun insertMail(mailEntity: MailEntity): MailEntity {
        val result = contentResolver.insert(
                MailProvider.getMailUri(context),
                MailEntityConverter.parseToContentValues(mailEntity)
        ) ?: throw InsertFailedException("Could not insert mail with success")

        return mailEntity.copy(id = result.lastPathSegment!!.toLong())
    }

    /**
     * Matches on the entity's own id and reports true when at least one row was updated.
     */
    fun updateMail(updatedMailEntity: MailEntity): Boolean =
            contentResolver.update(
                    MailProvider.getMailUri(context),
                    MailEntityConverter.parseToContentValues(updatedMailEntity),
                    "_id = ?",
                    arrayOf(updatedMailEntity.id.toString())
            ) > 0

    fun getMails(folderId: Long): List<MailEntity> =
            contentResolver.query(
                    MailProvider.getMailExtendedViewUri(context),
                    null,
                    "folder_id = ?",
                    arrayOf(folderId.toString()),
                    null
            ).toListAndClose { mailsFromCursor() }

    /**
     * firstOrNull keeps only the first mapped mail, returning null when no row has this id.
     */
    fun getMail(mailId: Long): MailEntity? =
            contentResolver.query(
                    MailProvider.getMailExtendedViewUri(context),
                    null,
                    "_id = ?",
                    arrayOf(mailId.toString()),
                    null
            ).toListAndClose { mailFromCursor() }.firstOrNull()

    // One "?" placeholder per uid; the uids are bound as selection arguments after the account id
    fun getMailsByUuids(accountId: Long, mailUuids: List<String>) = contentResolver.query(
            MailProvider.getMailExtendedViewUri(context),
            null,
            "account_id = ? AND uid IN (" + mailUuids.joinToString(separator = ",") { "?" } + ")",
            arrayOf(accountId.toString()).plus(mailUuids),
            "internal_date DESC"
    ).toListAndClose { mailsByUuidsFromCursor() }
}
