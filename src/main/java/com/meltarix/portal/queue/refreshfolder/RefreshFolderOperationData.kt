/*
 * Holds the account and the folder to refresh; the destination folder is always that same folder.
 */
package com.meltarix.portal.queue.refreshfolder

import com.meltarix.portal.queue.MailOperationData

data class RefreshFolderOperationData(
    override val sourceFolderId: Long,
    override val accountId: Long
) : MailOperationData {
    override val destinationFolderId: Long
        get() = sourceFolderId
}
