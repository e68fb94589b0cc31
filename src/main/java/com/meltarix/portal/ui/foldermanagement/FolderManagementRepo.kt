package com.meltarix.portal.ui.foldermanagement

import com.meltarix.portal.android.database.dao.FolderDao
import com.meltarix.portal.android.database.entities.FolderEntity
import android.content.ContentProviderOperation
import com.meltarix.portal.android.mail.types.FolderTypes
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Null entity fields fall back to sentinels (-1 for parent and depth, 0 for type and expiry, false
 * for sync); this also runs one DAO query per folder for its subfolder count.
 */
internal fun FolderEntity.toMailFolder(folderDao: FolderDao): MailFolder {
    return MailFolder(
        id,
        name,
        path,
        parentFolderId ?: -1L,
        type ?: 0,
        depth ?: -1L,
        sortingPath,
        isSyncEnabled ?: false,
        expireDays ?: 0,
        folderDao.getImmediateSubfolderCount(id)
    )
}

/**
 * Reads the folders shown by the folder management screen and stores their order and sync state.
 */
class FolderManagementRepo(
    private val folderDao: FolderDao,
    private val dispatcher: CoroutineDispatcher
) {

    suspend fun getRootFolders(accountId: Long): List<MailFolder> = withContext(dispatcher) {
        folderDao.getRootFoldersWithoutSmartInbox(accountId).sortedBy { it.sortingPath }.map { it.toMailFolder(folderDao) }
    }

    suspend fun getSubfolders(folderId: Long): List<MailFolder> = withContext(dispatcher) {
        folderDao.getImmediateSubfolders(folderId).sortedBy { it.sortingPath }.map { it.toMailFolder(folderDao) }
    }

    suspend fun getFolder(folderId: Long): MailFolder? = withContext(dispatcher) {
        folderDao.getFolder(folderId)?.toMailFolder(folderDao)
    }

    /** Subfolders are supported when the account has a folder below another folder. */
    suspend fun subfoldersSupported(accountId: Long): Boolean = withContext(dispatcher) {
        folderDao.getAllFoldersWithoutSmartInbox(accountId).any { (it.parentFolderId ?: -1L) >= 0 }
    }

    suspend fun updateFolderSyncState(folderId: Long, sync: Boolean): Boolean = withContext(dispatcher) {
        folderDao.updateFolderSyncState(folderId, sync)
    }

    /**
     * Gives the sibling folders the positions of [orderedFolderIds]; the subfolders of a moved
     * folder move with it (their sorting paths start with its path).
     */
    suspend fun saveFolderPositions(accountId: Long, orderedFolderIds: List<Long>) = withContext(dispatcher) {
        val folders = folderDao.getAllFoldersWithoutSmartInbox(accountId)
        val byId = folders.associateBy { it.id }
        val operations = ArrayList<ContentProviderOperation>()
        orderedFolderIds.forEachIndexed { index, folderId ->
            val oldPath = byId[folderId]?.sortingPath ?: return@forEachIndexed
            val newPath = oldPath.dropLast(1) + (FIRST_POSITION + index)
            if (oldPath.isNotEmpty() && newPath != oldPath) {
                folders.filter { it.sortingPath.startsWith(oldPath) }.forEach {
                    operations.add(folderDao.createUpdateSortingPathOperation(
                        it.id, newPath + it.sortingPath.substring(oldPath.length)))
                }
            }
        }
        folderDao.applyBatchOperations(operations) { Timber.e(it, "Folder positions not stored") }
    }

    /**
     * Orders the folders of each level: system folders first in their present order, then the
     * others by name. Blocking; runs on the caller's thread.
     */
    fun sortAllFoldersAlphabeticallyInDatabase(accountId: Long) {
        val children = folderDao.getAllFoldersWithoutSmartInbox(accountId).groupBy { it.parentFolderId ?: -1L }
        val operations = ArrayList<ContentProviderOperation>()
        fun sortLevel(parentId: Long, parentPath: String) {
            val (system, others) = children[parentId].orEmpty().partition { isSystemFolder(it) }
            val ordered = system.sortedBy { it.sortingPath } + others.sortedBy { it.name.lowercase() }
            ordered.forEachIndexed { index, folder ->
                val path = parentPath + (FIRST_POSITION + index)
                if (path != folder.sortingPath) {
                    operations.add(folderDao.createUpdateSortingPathOperation(folder.id, path))
                }
                sortLevel(folder.id, path)
            }
        }
        sortLevel(-1L, "")
        folderDao.applyBatchOperations(operations) { Timber.e(it, "Alphabetic folder order not stored") }
    }

    private fun isSystemFolder(folder: FolderEntity): Boolean {
        val type = folder.type ?: FolderTypes.FOLDER_TYPE_DEFAULT
        return type != FolderTypes.FOLDER_TYPE_DEFAULT && type != FolderTypes.FOLDER_TYPE_UNKNOWN
    }

    private companion object {
        /** Same first position as FolderListPersister: one character per level, starting at 1. */
        const val FIRST_POSITION = '\u0001'
    }
}
