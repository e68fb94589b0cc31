/*
 * Turns provider cursors into entities for the DAOs. The private readers look up a column by name
 * and give null when the column is missing or the value is SQL NULL. Each row builder then
 * decides, field by field, whether a null is kept, replaced by a default, or made fatal with !!,
 * which aborts the whole list. All folder and attachment lists go through the rows loop, and mail
 * lists are handed entirely to MailEntityConverter.parseToList.
 */
package com.meltarix.portal.android.database.dao

import android.database.Cursor

import com.meltarix.portal.android.database.entities.AccountEntity
import com.meltarix.portal.android.database.entities.AttachmentEntity
import com.meltarix.portal.android.database.entities.FolderEntity
import com.meltarix.portal.android.database.entities.MailEntity
import com.meltarix.portal.android.database.entities.MailEntityConverter
import com.meltarix.portal.android.database.entities.PermissionEntity
import com.meltarix.portal.model.Identity

// Row mappers of the DAOs. The "...FromCursor" plural forms read every row after the current
// position; the single forms read the row the cursor stands on.

private fun Cursor.string(column: String): String? =
        getColumnIndex(column).let { if (it < 0 || isNull(it)) null else getString(it) }

/**
 * As with string, a missing column (index -1) and a NULL value both give null, so callers cannot
 * tell them apart.
 */
private fun Cursor.long(column: String): Long? =
        getColumnIndex(column).let { if (it < 0 || isNull(it)) null else getLong(it) }

private fun Cursor.int(column: String): Int? =
        getColumnIndex(column).let { if (it < 0 || isNull(it)) null else getInt(it) }

/**
 * Any stored integer other than 1 counts as false, so 2 gives false. A missing column or NULL
 * stays null, leaving each caller to choose its own default.
 */
private fun Cursor.bool(column: String): Boolean? = int(column)?.let { it == 1 }

/**
 * Each pass first calls moveToNext, so a cursor with no rows, or one already at its end, yields an
 * empty list.
 */
private fun <T> Cursor.rows(mapRow: Cursor.() -> T): List<T> {
    val result = ArrayList<T>()
    while (moveToNext()) {
        result.add(mapRow())
    }
    return result
}

/**
 * _id and uid are required: if either is missing or NULL, !! throws a NullPointerException. The
 * three pgp flags fall back to false.
 */
private fun Cursor.accountRow() = AccountEntity(
        id = long("_id")!!,
        uid = string("uid")!!,
        name = string("name"),
        brand = int("brand"),
        description = string("description"),
        isPgpPossible = bool("pgppossible") ?: false,
        isPgpEnabled = bool("pgpenabled") ?: false,
        isPgpKeySyncEnabled = bool("pgpkeysync") ?: false)

/**
 * Reads the row the cursor already stands on and never moves it, so the cursor must already be
 * positioned on a row.
 */
internal fun Cursor.accountFromCursor(): List<AccountEntity> = listOf(accountRow())

internal fun Cursor.accountsFromCursor(): List<AccountEntity> = rows { accountRow() }

/**
 * Follows the same single-row rule as accountFromCursor. Only account_uid is required; a missing
 * id stays null, name and version become empty strings, and status becomes 0.
 */
internal fun Cursor.permissionFromCursor(): List<PermissionEntity> = listOf(PermissionEntity(
        id = long("_id"),
        accountUid = string("account_uid")!!,
        name = string("name") ?: "",
        status = int("status") ?: 0,
        version = string("version") ?: ""))

/**
 * _id and account_id are required and throw through !! when absent. Strings fall back to empty,
 * while counts, flags, timestamps and depth stay null.
 */
private fun Cursor.folderRow() = FolderEntity(
        id = long("_id")!!,
        uid = string("uid") ?: "",
        accountId = long("account_id")!!,
        name = string("name") ?: "",
        path = string("path") ?: "",
        unreadCount = long("unread_count"),
        starredCount = long("starred_count"),
        messageCount = long("message_count"),
        type = int("type"),
        isSyncEnabled = bool("is_sync_enabled"),
        parentFolderId = long("parent_folder_id"),
        lastSynced = long("last_synced"),
        depth = long("depth"),
        currentlyRefreshing = bool("currently_refreshing"),
        sortingPath = string("sorting_path") ?: "",
        etag = string("etag"),
        expireDays = int("expire_days"))

/**
 * The five folder mappers are the same row walk under different names.
 */
internal fun Cursor.folderFromCursor(): List<FolderEntity> = rows { folderRow() }

internal fun Cursor.folderFromCursorByType(): List<FolderEntity> = rows { folderRow() }

internal fun Cursor.rootFolderFromCursor(): List<FolderEntity> = rows { folderRow() }

internal fun Cursor.allFolderFromCursor(): List<FolderEntity> = rows { folderRow() }

internal fun Cursor.subfolderFromCursor(): List<FolderEntity> = rows { folderRow() }

/**
 * Parsing, including which row it starts from, is left entirely to
 * MailEntityConverter.parseToList, and the three mail mappers behave alike.
 */
internal fun Cursor.mailsFromCursor(): List<MailEntity> = MailEntityConverter.parseToList(this)

internal fun Cursor.mailFromCursor(): List<MailEntity> = MailEntityConverter.parseToList(this)

internal fun Cursor.mailsByUuidsFromCursor(): List<MailEntity> = MailEntityConverter.parseToList(this)

/**
 * mail_id is required. A missing size becomes 0 and a missing inline becomes false, the same
 * defaults AttachmentEntity uses, so a stored and a fresh entity compare alike.
 */
internal fun Cursor.attachmentsFromCursor(): List<AttachmentEntity> = rows {
    AttachmentEntity(
            id = long("_id"),
            mailId = long("mail_id")!!,
            contentType = string("content_type"),
            name = string("name"),
            size = long("size") ?: 0,
            status = int("status"),
            contentDescription = string("content_description"),
            localPathUri = string("local_path_uri"),
            androidStoreData = string("android_store_data"),
            attachmentUri = string("attachment_uri"),
            temporaryAttachmentUri = string("temporary_attachment_uri"),
            attachmentId = long("attachment_id"),
            contentId = string("content_id"),
            isInline = bool("inline") ?: false)
}

/**
 * Each row builds a new Identity. The personal column becomes name, a missing account_id becomes
 * 0, and the three flags and deletable default to false.
 */
internal fun Cursor.identitiesFromCursor(): List<Identity> = rows {
    Identity().apply {
        accountId = long("account_id") ?: 0
        uri = string("uri")
        name = string("personal")
        email = string("email")
        type = string("type")
        entryDate = string("entryDate")
        setIsDefaultSender(bool("defaultSenderAddress") ?: false)
        setIsDefaultReceiver(bool("defaultReceiverAddress") ?: false)
        setHasPGPEnabled(bool("pgpEnabled") ?: false)
        isDeletable = bool("deletable") ?: false
    }
}
