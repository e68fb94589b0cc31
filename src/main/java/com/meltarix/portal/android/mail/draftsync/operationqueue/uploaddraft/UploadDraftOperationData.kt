package com.meltarix.portal.android.mail.draftsync.operationqueue.uploaddraft

import com.meltarix.portal.android.mail.operationqueue.OperationData

/**
 * One saved revision of a draft to upload.
 */
data class UploadDraftOperationData(val accountId: Long, val draftId: Long, val revisionId: Long) : OperationData
