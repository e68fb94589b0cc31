/*
 * Both types are fixed string keys, so the strings must stay as they are while operations that
 * carry them may still be queued.
 */
package com.meltarix.portal.android.mail.draftsync.operationqueue

import com.meltarix.portal.android.mail.operationqueue.OperationType

/**
 * Types of the operations of the draft queue; their names are stored with the queued operations.
 */
object DraftOperations {
    @JvmField
    val UPLOAD_DRAFT = OperationType("UPLOAD_DRAFT")

    @JvmField
    val DELETE_DRAFT = OperationType("DELETE_DRAFT")
}
