package com.meltarix.portal.ui.foldermanagement

import com.meltarix.portal.android.database.dao.FolderDao
import com.meltarix.portal.android.database.entities.FolderEntity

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
