/*
 * Adds the account id and the source and destination folder ids to the queue's OperationData, as
 * read-only Long properties that each operation's data class supplies.
 */
package com.meltarix.portal.queue

import com.meltarix.portal.android.mail.operationqueue.OperationData

/**
 * The folders an operation reads from and writes to; MailOperationQueueDependencyHandler orders
 * operations by them.
 */
interface MailOperationData : OperationData {
    val sourceFolderId: Long
    val destinationFolderId: Long
    val accountId: Long
}
