/*
 * Runs one guest-API operation for the account that owns the held communicator. perform passes
 * that account's id to the caller's lambda to build the operation, sends it through the
 * communicator, and returns the same operation object so the caller reads the outcome from it.
 */
package com.meltarix.portal.android.onlinestorage.shares.link.network

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException

/**
 * The RestFS guest API of one server, as one account's communicator reaches it.
 */
class ExternalShareRestApi internal constructor(private val communicator: SmartDriveCommunicator) {

    @Throws(SmartDriveException::class)
    internal fun <T> perform(operation: (com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId) -> ExternalShareOperation<T>): ExternalShareOperation<T> {
        val built = operation(communicator.accountId)
        communicator.performOperation(built)
        return built
    }
}
