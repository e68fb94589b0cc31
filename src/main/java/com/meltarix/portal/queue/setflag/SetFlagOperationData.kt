/*
 * Holds the local mail ids, the flag and its new state for one folder; the destination is always
 * that source folder, whose unread count SetFlagOperation adjusts.
 */
package com.meltarix.portal.queue.setflag

import com.meltarix.portal.core.Flag
import com.meltarix.portal.queue.MailOperationData

data class SetFlagOperationData(
    override val sourceFolderId: Long,
    override val accountId: Long,
    val mailIds: List<Long>,
    val flag: Flag,
    val newState: Boolean
) : MailOperationData {
    override val destinationFolderId: Long
        get() = sourceFolderId
}
