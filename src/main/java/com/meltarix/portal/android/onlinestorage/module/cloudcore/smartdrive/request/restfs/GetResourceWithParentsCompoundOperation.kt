/*
 * Fetches a resource and then walks up its parents, one request per level, until it reaches a
 * parent already in the local database or a resource with no parent. performRequest first collects
 * these fetches with database syncing switched off. It then syncs them top-down, notifies the
 * requested resource's container and keeps the first response as result. The constructor fields
 * are written to and read back from a Parcel in one fixed order.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.ETagResolution
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper

import java.io.File

import timber.log.Timber

class GetResourceWithParentsCompoundOperation(
    private val resourceId: String,
    private val eTag: String?,
    override val accountId: AccountId,
    private val externalFolder: File,
    private val shouldRequestChildren: Boolean
) : CompoundOperation, Parcelable {

    override fun requiresNetwork() = true

    /**
     * Holds the requested resource's own response, because the loop always adds that operation
     * first. It stays null until performRequest runs.
     */
    var result: ResponseInfo? = null

    /**
     * Reads the fields in exactly the order writeToParcel writes them. `!!` throws if no account
     * was written, and the flag is true for any nonzero byte.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() as ResourceId,
        parcel.readString(),
        parcel.readParcelable<AccountId>(AccountId::class.java.classLoader)!!,
        File(parcel.readString()),
        parcel.readByte() != 0.toByte()
    )

    override fun performRequest(smartDriveCommunicator: SmartDriveCommunicator) {
        val context = smartDriveCommunicator.context
        val resourceHelper = ResourceHelper(context)

        val listOfOperations = requestListOfResourcesWithoutDbSync(smartDriveCommunicator, resourceHelper)

        syncWithDbResultsOfFinishedOperations(listOfOperations, context)
        // Notifies the requested resource's own container, while each synced operation notifies
        // its parent's container through notificationOnSyncURI.
        context.contentResolver.notifyChange(getContainerContentUri(resourceId), null)

        result = listOfOperations.getOrNull(0)?.result
    }

    /**
     * Syncs from the farthest ancestor down to the requested resource, so fetched [C, B] is synced
     * as B, then C. shouldSync is turned back on here because the fetch step switched it off.
     */
    private fun syncWithDbResultsOfFinishedOperations(finishedOperations: List<ListOperation>, context: Context) {
        finishedOperations
            .reversed()
            .forEach { operation ->
                try {
                    operation.shouldSync = true
                    operation.syncLocalDbBasedOnPreviousResult(context)
                } catch (e: LocalDataSyncFailedException) {
                    Timber.e("Problem syncing operation")
                    // The first failure stops the loop, so ancestors synced before it stay written
                    // and the remaining operations are skipped.
                    throw SmartDriveException("Optimistic sync failed", e)
                }
            }
    }

    private fun requestListOfResourcesWithoutDbSync(
        smartDriveCommunicator: SmartDriveCommunicator,
        resourceHelper: ResourceHelper
    ): MutableList<ListOperation> {
        val listOfOperations = mutableListOf<ListOperation>()
        var consecutiveResourceId: String? = resourceId
        var consecutiveETag = eTag
        var i = 0

        // Example: for C, whose parent B is not stored locally and whose grandparent A is, C is
        // fetched with eTag and B without one. A is then found in the database, so the loop ends
        // with [C, B].
        do {
            // Only the first request becomes a listing with ETAG_FROM_DB_AS_FALLBACK, and only
            // when children are wanted. Parents are always fetched as single resources.
            val getResourceOperation = if (shouldRequestChildren && i == 0) {
                ListOperation(
                    consecutiveResourceId!!,
                    consecutiveETag,
                    ETagResolution.ETAG_FROM_DB_AS_FALLBACK,
                    accountId,
                    externalFolder
                )
            } else {
                GetResourceOperation(
                    consecutiveResourceId!!,
                    consecutiveETag,
                    accountId,
                    externalFolder
                )
            }

            // Keeps performOperation from writing to the database, since writing happens later in
            // syncWithDbResultsOfFinishedOperations.
            getResourceOperation.shouldSync = false
            smartDriveCommunicator.performOperation(getResourceOperation)

            consecutiveResourceId = getParentResourceIdOfTheResourceFromResponse(getResourceOperation.result)
            getResourceOperation.notificationOnSyncURI = getContainerContentUri(consecutiveResourceId)
            listOfOperations.add(getResourceOperation)

            // get the resource from db, to see if the parent exists, if we have to optimistically sync it
            // only set eTag at first request to fetch fresh resource
            consecutiveETag = null
            i++
        } while (consecutiveResourceId !== null &&
            resourceHelper.getResourceById(consecutiveResourceId, accountId) == null
        )

        return listOfOperations
    }

    private fun getContainerContentUri(consecutiveResourceId: String?): Uri {
        return Contract.getURI(accountId)
            .buildUpon()
            .appendEncodedPath("container")
            .appendEncodedPath(consecutiveResourceId)
            .build()
    }

    /**
     * Takes the resourceUri of the first listed parent. A missing link anywhere in the chain, or
     * an empty parents list, yields null and ends the walk.
     */
    private fun getParentResourceIdOfTheResourceFromResponse(responseInfo: ResponseInfo?): String? {
        return responseInfo
            ?.info
            ?.parents
            ?.getOrNull(0)
            ?.info
            ?.resourceUri
    }

    companion object CREATOR : Parcelable.Creator<GetResourceWithParentsCompoundOperation> {
        override fun createFromParcel(parcel: Parcel): GetResourceWithParentsCompoundOperation {
            return GetResourceWithParentsCompoundOperation(parcel)
        }

        override fun newArray(size: Int): Array<GetResourceWithParentsCompoundOperation?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The order must match the Parcel constructor. The folder is stored as its absolute path and
     * the flag as byte 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(resourceId)
        parcel.writeString(eTag)
        parcel.writeParcelable(accountId, flags)
        parcel.writeString(externalFolder.getAbsolutePath())
        parcel.writeByte(if (shouldRequestChildren) 1.toByte() else 0.toByte())
    }

    override fun describeContents(): Int {
        return 0
    }
}
