/*
 * Reads resource data through the local content provider and asks the selected account's rest-fs
 * client to trash, delete, rename, re-describe or sync resources. Lookups try the database first;
 * when that gives nothing usable, a rest-fs sync is run for the resource and the row is read back
 * through resourceHelper. Blocking methods come with coroutine (IO dispatcher) and RxJava
 * wrappers. The selected account is read anew on each call, and several methods use `!!`, so they
 * throw if no account is selected.
 */
package com.meltarix.portal.android.onlinestorage.restfsrepository

import android.content.Context

import com.meltarix.portal.android.lib.string.StringUtils
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceBasic
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.Result

import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * Gets and changes resources, using the local database and the rest-fs.
 */
class ResourceRepository(
    private val onlineStorageAccountManager: OnlineStorageAccountManager,
    private val context: Context,
    private val resourceHelper: ResourceHelper
) {

    /**
     * Reads only the name column of the row whose resourceURI equals the id. It returns an empty
     * string when no account is selected, the cursor is null, no row matches, or the query throws;
     * exceptions are logged, not rethrown.
     */
    fun getResourceName(resourceId: String): String {
        var name = ""
        val account = onlineStorageAccountManager.selectedAccount
        if (account != null) {
            try {
                context.contentResolver.query(
                    Contract.getBaseResourceUri(account.accountId),
                    arrayOf("name"),
                    "resourceURI = ?",
                    arrayOf(resourceId), null
                )?.use {
                    // Only the first matching row is used.
                    if (it.moveToFirst()) {
                        name = it.getString(0)
                    }
                }
            } catch (e: Exception) {
                Timber.e(e, "Could not get resource name")
            }
        }
        return name
    }

    /**
     * All ids go out in one request, with the first resource's parent as the source parent for
     * every item. An empty iterable sends a null parent and an empty array. Nothing happens when
     * there is no selected account or it has no rest-fs client.
     */
    fun moveToTrash(resources: Iterable<ResourceBasic>) {
        val account = onlineStorageAccountManager.selectedAccount
        account?.let {
            account.restFsClient?.let { client ->
                val resource = resources.firstOrNull()
                val resourceIds = resources.mapTo(mutableListOf()) { it.resourceId }

                val srcParentId = resource?.parentResourceId

                client.performMoveToTrash(srcParentId, resourceIds.toTypedArray())
            }
        }
    }

    /**
     * Runs the blocking moveToTrash on the IO dispatcher.
     */
    suspend fun moveToTrashWithIoContext(
        resources: Iterable<ResourceBasic>
    ) = withContext(Dispatchers.IO) {
        moveToTrash(resources)
    }

    /**
     * A resource directly inside the trash is deleted for good; any other resource is moved to the
     * trash. Throws NullPointerException if no account is selected.
     */
    suspend fun moveToTrashOrDelete(paramResource: ResourceBasic) = withContext(Dispatchers.IO) {
        if (isInsideTrash(paramResource)) {
            onlineStorageAccountManager.selectedAccount!!.restFsClient.performDeleteFromTrash(
                paramResource.resourceId
            )
        } else {
            onlineStorageAccountManager.selectedAccount!!.restFsClient.performMoveToTrash(
                paramResource.parentResourceId,
                arrayOf(paramResource.resourceId)
            )
        }
    }

    /**
     * Only direct children of the trash alias match; a resource in a sub-folder of the trash gives
     * false.
     */
    private fun isInsideTrash(resource: ResourceBasic): Boolean {
        return SmartDriveCommunicator.getAliases().trash == resource.parentResourceId
    }

    /**
     * The name check runs against the local database before any network call, so a conflict throws
     * GENERAL_FILE_NAME_CONFLICT without contacting the server. Without a selected account the
     * call does nothing.
     */
    @Throws(SmartDriveException::class)
    fun rename(resource: Resource, newName: String) {
        val account = onlineStorageAccountManager.selectedAccount
        account?.let {
            if (ResourceHelper.hasNameConflictsExcludingSelf(
                    context.contentResolver,
                    resource.parentResourceId,
                    resource.resourceId, newName,
                    account.accountId
                )
            ) {
                throw SmartDriveException(ErrorType.GENERAL_FILE_NAME_CONFLICT)
            }
            account.restFsClient.performRename(
                resource.resourceId,
                resource.parentResourceId, newName
            )
        }
    }

    @Throws(SmartDriveException::class)
    fun updateDescription(resource: Resource, newDescription: String) {
        onlineStorageAccountManager.selectedAccount!!.restFsClient.performUpdateDescription(
            resource.resourceId,
            newDescription
        )
    }

    suspend fun getResourceWithIoContext(
        accountId: AccountId,
        resourceId: String
    ) = withContext(Dispatchers.IO) {
        return@withContext getResource(
            accountId,
            resourceId
        )
    }

    /**
     * Database first, then API. For example, a stored row with an empty parent id counts as
     * missing, so a sync is started.
     */
    fun getResource(accountId: AccountId, resourceId: String): Result<Resource, Exception> {
        val resourceFromDb = getResourceFromDb(accountId, resourceId)
        return if (resourceFromDb != null) {
            Result.Success(resourceFromDb)
        } else {
            return getResourceResultFromApi(accountId, resourceId)
        }
    }

    /**
     * The selected account id is read when the Single is subscribed, not when it is built.
     */
    fun getResource(resourceId: String): Single<Result<Resource, Exception>> {
        return Single.fromCallable {
            getResource(onlineStorageAccountManager.selectedAccountId!!, resourceId)
        }
    }

    /**
     * Emits the database result first when there is one, then the API result, so subscribers can
     * get one or two items.
     */
    fun getResourceFlowable(resourceId: String): Flowable<Result<Resource, Exception>> {
        val dbSource = Maybe.create<Result<Resource, Exception>> {
            val accountId = onlineStorageAccountManager.selectedAccountId!!
            val resourceFromDb = getResourceFromDb(accountId, resourceId)
            if (resourceFromDb != null) {
                it.onSuccess(Result.Success(resourceFromDb))
            } else {
                it.onComplete()
            }
        }

        val apiSource = Maybe.fromCallable<Result<Resource, Exception>> {
            val accountId = onlineStorageAccountManager.selectedAccountId!!
            return@fromCallable getResourceResultFromApi(
                accountId,
                resourceId
            )
        }

        // concatWith subscribes to the API source only after the database source has finished, so
        // the sync never runs alongside the local read.
        return dbSource.concatWith(apiSource)
    }

    /**
     * Network-type SmartDriveExceptions become Result.Error; other SmartDriveExceptions are
     * rethrown to the caller. A sync that ends without the row being found gives an IOException
     * error.
     */
    private fun getResourceResultFromApi(
        accountIt: AccountId,
        resourceId: String
    ): Result<Resource, Exception> {
        try {
            val resourceFromApi = getResourceFromApi(accountIt, resourceId)
            return if (resourceFromApi != null) {
                Result.Success(resourceFromApi)
            } else {
                Result.Error(IOException("Couldn't get resource after sync"))
            }
        } catch (e: SmartDriveException) {
            if (e.type.isNetworkException) {
                return Result.Error(e)
            } else {
                throw e
            }
        }
    }

    // A stored resource without a parent id is treated as not available locally
    private fun getResourceFromDb(accountId: AccountId, resourceId: String): Resource? {
        val resource = resourceHelper.getResourceById(resourceId, accountId)

        return if (StringUtils.isEmpty(resource?.parentResourceId)) {
            null
        } else {
            resource
        }
    }

    /**
     * An unknown account id throws IllegalArgumentException. getResourceResultFromApi does not
     * catch it, so it reaches the caller.
     */
    private fun getResourceFromApi(accountIt: AccountId, resourceId: String): Resource? {
        val account = onlineStorageAccountManager.getAccount(accountIt)
            ?: throw IllegalArgumentException("The account was found to handle the resource sync")
        // The return value of the sync is not used; the resource is read back through
        // resourceHelper on the next line.
        account.restFsClient.performResourceSync(null, resourceId, null)
        return resourceHelper.getResourceById(resourceId, accountIt)
    }
}
