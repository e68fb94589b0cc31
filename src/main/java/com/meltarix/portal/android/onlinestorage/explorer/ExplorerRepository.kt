/*
 * Reads and syncs folders of the selected account through its RestFSClient and ResourceHelper, and
 * turns database change notifications into reloaded folder lists.
 */
package com.meltarix.portal.android.onlinestorage.explorer

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper
import io.reactivex.Observable

/**
 * The folders of the selected account: their content as the local database holds it (again on every change of the
 * folder's rows), synced with the server through the account's RestFS client, and the display mode kept per folder.
 */
class ExplorerRepository(
    private val onlineStorageAccountManager: OnlineStorageAccountManager,
    private val resourceHelper: ResourceHelper,
    private val contentObserverToRxJavaConverter: ContentObserverToRxJavaConverter
) {

    /**
     * Evaluated on every access, so each call uses whichever account is selected then; with no
     * account selected it throws SmartDriveException with GENERAL_BAD_CREDENTIALS.
     */
    private val client: RestFSClient
        get() = onlineStorageAccountManager.selectedAccount?.restFsClient
            ?: throw SmartDriveException(ErrorType.GENERAL_BAD_CREDENTIALS, "No cloud account selected")

    /** The folder's children in its sort order, now and after every change. */
    fun observeFolderContent(resourceId: String): Observable<List<Resource>> {
        // The client is read once here, so the observed uri and the start value name the same
        // account; getFolderContent still looks the client up on each load.
        val client = client
        // The observer emits only on changes, so the start value triggers the first load on
        // subscription; later loads run on the thread that delivers the change.
        return contentObserverToRxJavaConverter.observe(client.getContainerContentUri(resourceId))
            .startWith(client.getContainerContentUri(resourceId))
            .map { getFolderContent(resourceId) }
    }

    fun getFolderContent(resourceId: String): List<Resource> =
        resourceHelper.getChildrenResources(resourceId, onlineStorageAccountManager.selectedAccountId, client.getCurrentSortOrder(resourceId))

    /** Asks the server for the folder's content, which lands in the database. */
    @Throws(SmartDriveException::class)
    fun syncFolder(resourceId: String) {
        client.performContainerSync(resourceId, null)
    }

    fun isFileViewModeList(resourceId: String): Boolean =
        client.getDisplayMode(resourceId) == RestFSClient.DISPLAY_MODE_LIST
}
