/*
 * Turns a writable-share push payload into a user notification. Only the upload action is
 * processed, and any other action is logged and dropped. The payload's service id is matched
 * against the locally known accounts, and a miss is reported as a handled crash. On a match, a
 * coroutine fetches the shared root resource. On success it passes the root's id and name, plus
 * the changed children, to the share notifications manager, while errors are only logged.
 */
package com.meltarix.portal.android.onlinestorage.push

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.Result
import com.meltarix.portal.android.onlinestorage.restfsrepository.ResourceRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import timber.log.Timber

class WritableSharePushDataHandler(
    private val shareNotificationsManager: ShareNotificationsManager,
    private val onlineStorageAccountManager: OnlineStorageAccountManager,
    private val resourceRepository: ResourceRepository,
    private val coroutineScope: CoroutineScope
) {

    /**
     * Uses a scope backed by a SupervisorJob, so one failed handling coroutine does not cancel the
     * scope or later launches.
     */
    constructor(
        shareNotificationsManager: ShareNotificationsManager,
        onlineStorageAccountManager: OnlineStorageAccountManager,
        resourceRepository: ResourceRepository
    ) : this(shareNotificationsManager, onlineStorageAccountManager, resourceRepository, CoroutineScope(SupervisorJob()))

    fun handleWritableShareChangedData(osServiceId: String, writableShareChangedData: WritableShareChangedData) {
        Timber.d("Got writable share changed data: %s for Account %s", writableShareChangedData, osServiceId)
        // The payload action arrives as a raw value and is compared with the enum's value, so an
        // unknown or null action simply falls into the ignored branch.
        if (WritableShareAction.UPLOAD.value != writableShareChangedData.action) {
            Timber.i("Writable share push action ${writableShareChangedData.action} is not handled")
            return
        }

        // The elvis branch runs only when no account matches, because launch always returns a
        // non-null Job.
        getMatchingAccount(osServiceId)?.let { account ->
            coroutineScope.launch {
                try {
                    val accountId = account.accountId
                    val rootResourceId = writableShareChangedData.resourceId
                    val rootResource = fetchResource(accountId, rootResourceId)
                    when (rootResource) {
                        is Result.Success -> {
                            displayNotification(accountId, rootResource.data, writableShareChangedData.resources)
                        }
                        is Result.Error -> {
                            Timber.e(rootResource.error)
                        }
                    }
                } catch (e: SmartDriveException) {
                    Timber.e(e, "Failed to get resource details")
                }
            }
        } ?: run {
            Timber.e("Got writable share changed data for unknown account with osServiceId [%s]", osServiceId)
            CrashInfo.submitHandledCrash(
                IllegalArgumentException("No matching account found to handle writable share changed data"),
                "No account for writable share data"
            )
        }
    }

    private fun displayNotification(
        accountId: AccountId,
        resource: Resource,
        changedChildren: List<WritableShareChangedData.WritableShareChangedChild>
    ) {
        val rootName = resource.name

        // Copies each payload child into the notification's child type, keeping list order, so an
        // empty payload list yields a notification with no children.
        val children = mutableListOf<WritableShareChangedChild>()
        changedChildren.forEach { child ->
            children.add(WritableShareChangedChild(child.resourceId, child.parentResourceId))
        }

        val writableShareChangedInfo =
            WritableShareChangeInfo(accountId.value, resource.resourceId, rootName, children)

        shareNotificationsManager.showNotification(writableShareChangedInfo)
    }

    private suspend fun fetchResource(
        accountId: AccountId,
        resourceId: String
    ): Result<Resource, Exception> = resourceRepository.getResourceWithIoContext(
        accountId = accountId,
        resourceId = resourceId
    )

    /**
     * When several accounts share the same osServiceId, the first in list order wins, and null
     * means no account matches.
     */
    private fun getMatchingAccount(osServiceId: String): OnlineStorageAccount? =
        onlineStorageAccountManager.listOfAccounts.firstOrNull { onlineStorageAccount ->
            osServiceId == onlineStorageAccount.userAccountInfoManager.osServiceId
        }
}
