/*
 * Queries and updates folder rows of the mail content provider, and prepares update operations
 * that the caller collects and applies together through applyBatchOperations. Lookups filter by
 * account, folder type, parent folder or id, and pass every value as a string selection argument.
 * Smart inbox virtual folders are excluded by matching their flag against 0.
 */
package com.meltarix.portal.android.database.dao

import android.annotation.SuppressLint
import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.OperationApplicationException
import android.database.sqlite.SQLiteException

import com.meltarix.portal.android.database.MailProvider
import com.meltarix.portal.android.database.converter.toListAndClose
import com.meltarix.portal.android.database.entities.FolderEntity

class FolderDao(
    private val contentResolver: ContentResolver,
    private val context: Context
) {

    @SuppressLint("Recycle")
    fun getFoldersByType(accountId: Long, folderType: Int): List<FolderEntity> =
            contentResolver.query(
                    MailProvider.getFolderUri(context),
                    null,
                    "account_id=? AND type=?",
                    arrayOf(accountId.toString(), folderType.toString()),
                    null
            ).toListAndClose { folderFromCursorByType() }

    /**
     * Root folders are those whose parent_folder_id is -1; for account 3 the arguments are "3",
     * "0" and "-1".
     */
    @SuppressLint("Recycle")
    fun getRootFoldersWithoutSmartInbox(accountId: Long): List<FolderEntity> =
            contentResolver.query(
                    MailProvider.getFolderUri(context),
                    null,
                    "account_id=? AND is_smart_inbox_virtual_folder=? AND parent_folder_id=?",
                    arrayOf(accountId.toString(), 0.toString(), (-1L).toString()),
                    null
            ).toListAndClose { rootFolderFromCursor() }

    @SuppressLint("Recycle")
    fun getAllFoldersWithoutSmartInbox(accountId: Long): List<FolderEntity> =
            contentResolver.query(
                    MailProvider.getFolderUri(context),
                    null,
                    "account_id=? AND is_smart_inbox_virtual_folder=?",
                    arrayOf(accountId.toString(), 0.toString()),
                    null
            ).toListAndClose { allFolderFromCursor() }

    /**
     * Only direct children match, not deeper descendants.
     */
    @SuppressLint("Recycle")
    fun getImmediateSubfolders(parentFolderId: Long): List<FolderEntity> =
            contentResolver.query(
                    MailProvider.getFolderUri(context),
                    null,
                    "parent_folder_id=?",
                    arrayOf(parentFolderId.toString()),
                    null
            ).toListAndClose { subfolderFromCursor() }

    /**
     * Only the row count is needed, so the cursor is read and closed by use, and a null cursor
     * counts as 0.
     */
    @SuppressLint("Recycle")
    fun getImmediateSubfolderCount(parentFolderId: Long): Int =
            contentResolver.query(
                    MailProvider.getFolderUri(context),
                    null,
                    "parent_folder_id=?",
                    arrayOf(parentFolderId.toString()),
                    null
            ).use { it?.count ?: 0 }

    @SuppressLint("Recycle")
    fun getFolder(folderId: Long): FolderEntity? =
        contentResolver.query(
            MailProvider.getFolderUri(context),
            null,
            "_id=?",
            arrayOf(folderId.toString()),
            null
        ).toListAndClose {
            // The first mapped folder is returned, or null when no row has this id.
            folderFromCursor()
        }.firstOrNull()

    /**
     * Builds the update without running it; nothing changes until the operation is passed to
     * applyBatchOperations.
     */
    fun createUpdateSortingPathOperation(folderId: Long, newSortingPath: String): ContentProviderOperation =
            ContentProviderOperation
                    .newUpdate(MailProvider.getFolderUri(context))
                    .withSelection("_id=?", arrayOf(folderId.toString()))
                    .withValue("sorting_path", newSortingPath)
                    .build()

    /**
     * The folder is addressed by its single-folder URI, so no selection is given; the result is
     * true when at least one row changed.
     */
    fun updateFolderSyncState(folderId: Long, sync: Boolean): Boolean =
            contentResolver.update(
                    MailProvider.getSingleFolderUri(context, folderId),
                    ContentValues().apply {
                        put("is_sync_enabled", sync)
                    },
                    null,
                    null
            ) > 0

    fun applyBatchOperations(
        batchOperations: List<ContentProviderOperation>,
        exceptionClause: ((Exception) -> Unit)?
    ) {
        try {
            // applyBatch takes an ArrayList, so the list is copied into one.
            contentResolver.applyBatch(MailProvider.getAuthority(context), ArrayList(batchOperations))
        } catch (exception: OperationApplicationException) {
            // Only these two failures go to the handler. With a null handler they are dropped, and
            // any other exception propagates to the caller.
            exceptionClause?.invoke(exception)
        } catch (exception: SQLiteException) {
            exceptionClause?.invoke(exception)
        }
    }
}
