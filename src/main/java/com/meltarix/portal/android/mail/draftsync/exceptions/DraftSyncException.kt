/*
 * An Exception subclass for draft sync errors, with a message and an optional cause.
 */
package com.meltarix.portal.android.mail.draftsync.exceptions

class DraftSyncException(message: String, cause: Throwable? = null) : Exception(message, cause)
