/*
 * Contract for work that runs several RestFS operations in a row for one account; performRequest
 * runs it through a SmartDriveCommunicator and reports failure as SmartDriveException, and
 * requiresNetwork is asked separately.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException

/**
 * Work made of several RestFS operations run in a row (implementations are Parcelable, so they can
 * be queued).
 */
interface CompoundOperation {

    val accountId: AccountId

    fun requiresNetwork(): Boolean

    @Throws(SmartDriveException::class)
    fun performRequest(smartDriveCommunicator: SmartDriveCommunicator)
}
