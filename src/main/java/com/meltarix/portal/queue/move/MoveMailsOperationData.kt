/*
 * Holds the account, the source and destination folder ids, and the server uids of the mails to
 * move.
 */
package com.meltarix.portal.queue.move

import com.meltarix.portal.queue.MailOperationData

data class MoveMailsOperationData(
    override val sourceFolderId: Long,
    override val destinationFolderId: Long,
    override val accountId: Long,
    val mailUids: List<String>
) : MailOperationData
