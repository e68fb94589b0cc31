/*
 * Holds the account, folder and mail id of a queued operation whose destination folder is always
 * its source folder.
 */
package com.meltarix.portal.queue.draftupload

import com.meltarix.portal.queue.MailOperationData

data class UploadDraftOperationData(
    override val sourceFolderId: Long,
    override val accountId: Long,
    val mailId: Long
) : MailOperationData {
    override val destinationFolderId: Long
        get() = sourceFolderId
}
