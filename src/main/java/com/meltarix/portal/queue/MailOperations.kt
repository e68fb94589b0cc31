/*
 * Declares each queue operation type once as a shared OperationType. @JvmField exposes each one to
 * Java as a static field, so Java and Kotlin code refer to the same instances.
 */
package com.meltarix.portal.queue

import com.meltarix.portal.android.mail.operationqueue.OperationType

/**
 * The operation types of the mail queue; their names are what the queue store persists.
 */
object MailOperations {
    @JvmField val SET_FLAG = OperationType("SET_FLAG")
    @JvmField val MOVE = OperationType("MOVE")
    @JvmField val LIST_FOLDERS = OperationType("LIST_FOLDERS")
    @JvmField val REFRESH_FOLDER = OperationType("REFRESH_FOLDER")
    @JvmField val EMPTY_FOLDER = OperationType("EMPTY_FOLDER")
    @JvmField val UPLOAD_DRAFT = OperationType("UPLOAD_DRAFT")
    @JvmField val DELETE = OperationType("DELETE")
    @JvmField val SET_SPAM = OperationType("SET_SPAM")
}
