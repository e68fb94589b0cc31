/*
 * Holds the account and folder id of a queued folder operation whose destination always equals its
 * source.
 */
package com.meltarix.portal.queue.listfolders

import com.meltarix.portal.queue.MailOperationData

data class ListFoldersOperationData(
    override val sourceFolderId: Long,
    override val accountId: Long
) : MailOperationData {
    override val destinationFolderId: Long
        get() = sourceFolderId
}
