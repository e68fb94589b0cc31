package com.meltarix.portal.android.mail.draftsync.operationqueue.deletedrafts

import com.meltarix.portal.android.mail.operationqueue.OperationData

/**
 * Local ids of the drafts of one account to delete on the server and locally.
 */
data class DeleteDraftsOperationData(val accountId: Long, val draftIds: List<Long>) : OperationData
