/*
 * Holds the account, folder type and folder id for emptying a folder; the destination always
 * equals the source folder.
 */
package com.meltarix.portal.queue.emptyfolder

import com.meltarix.portal.queue.MailOperationData

data class EmptyFolderOperationData(
    override val accountId: Long,
    val folderType: Int,
    override val sourceFolderId: Long
) : MailOperationData {
    override val destinationFolderId: Long
        get() = sourceFolderId
}
