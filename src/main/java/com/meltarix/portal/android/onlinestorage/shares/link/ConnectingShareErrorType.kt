/*
 * Sorts a failure to connect a share into three cases the screen can tell apart. fromThrowable
 * reads the error type of a SmartDriveException, and any other throwable is UNKNOWN.
 */
package com.meltarix.portal.android.onlinestorage.shares.link

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException

/**
 * Why an external share could not be connected to the user's storage.
 */
enum class ConnectingShareErrorType {
    /** The user keeps as many connected shares as the account allows. */
    LIMIT_REACHED,
    CONNECTION_PROBLEM,
    UNKNOWN;

    companion object {
        @JvmStatic
        fun fromThrowable(throwable: Throwable): ConnectingShareErrorType {
            val type = (throwable as? SmartDriveException)?.type ?: return UNKNOWN
            return when {
                // This test runs before the network test, so these two error types count as
                // LIMIT_REACHED even if they were also network errors.
                type == ErrorType.QUOTA_EXCEEDED_RESOURCE_COUNT || type == ErrorType.NETWORK_RESPONSE_INSUFFICIENT_STORAGE -> LIMIT_REACHED
                type.isNetworkException -> CONNECTION_PROBLEM
                else -> UNKNOWN
            }
        }
    }
}
