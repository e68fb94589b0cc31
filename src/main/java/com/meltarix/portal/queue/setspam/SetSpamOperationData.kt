package com.meltarix.portal.queue.setspam

import com.meltarix.portal.queue.MailOperationData

/**
 * mailUids are server uids. destinationFolderId is the spam folder when isSpam, else the inbox.
 */
class SetSpamOperationData(
    override val sourceFolderId: Long,
    override val destinationFolderId: Long,
    override val accountId: Long,
    val mailUids: Array<String>,
    val isSpam: Boolean
) : MailOperationData
