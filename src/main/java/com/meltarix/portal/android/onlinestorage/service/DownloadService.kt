/*
 * Downloads one cloud storage file per intent in a background IntentService. A caller uses
 * startAsyncDownload, which picks a cache target file, creates its directory and starts the
 * service with the account, resource, parent key and target as extras. onHandleIntent makes the
 * service foreground, then downloadData resolves a download URL and size and streams the data with
 * CGateDownloadTransfer. The URL and size come from the account's RestFSClient sync, or from share
 * details with a pin when the resource belongs to an external share. Progress and errors go to the
 * sinks in notifications, and errors are also posted on the default EventBus; a TransferCanceller
 * in the companion object is shared by every instance and the static stop call.
 */
package com.meltarix.portal.android.onlinestorage.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build

import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb
import com.meltarix.portal.android.lib.string.StringUtils
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.SmartDriveFileUtils
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.EventBusNotifications
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.SmartDriveNotifications
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ThumbnailUtils
import com.meltarix.portal.android.onlinestorage.modules.HostBuildConfig
import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContext
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContextProvider
import com.meltarix.portal.android.onlinestorage.shares.link.network.ExternalShareNetworkRequest
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateDownloadTransfer
import com.meltarix.portal.android.onlinestorage.transfer.network.TransferCanceller
import com.meltarix.portal.android.onlinestorage.utils.FileUtils

import java.io.File

import javax.inject.Inject

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

private const val TAG = "DownloadService"

class DownloadService : IntentService(TAG) {

    /**
     * Sinks that receive download progress and error callbacks; the list holds only the injected
     * eventBusNotifications.
     */
    private val notifications = ArrayList<SmartDriveNotifications>()

    @Inject lateinit var transferQueueHelper: TransferQueueHelper
    @Inject lateinit var eventBusNotifications: EventBusNotifications
    @Inject lateinit var fileNotificationManager: FileNotificationManager
    @Inject lateinit var externalShareContextLookup: ExternalShareContextProvider
    @Inject lateinit var externalShareNetworkRequest: ExternalShareNetworkRequest
    @Inject lateinit var onlineStorageAccountManager: OnlineStorageAccountManager

    /**
     * Injection has to run before the add, because eventBusNotifications is lateinit and reading
     * it earlier would throw UninitializedPropertyAccessException.
     */
    init {
        ComponentProvider.getApplicationComponent().inject(this)
        this.notifications.add(eventBusNotifications)
    }

    /**
     * Runs on the IntentService worker thread, one intent at a time. The required extras are
     * unwrapped with !! or a non-null cast, so a missing extra throws before any download starts.
     */
    override fun onHandleIntent(intent: Intent?) {
        startForeground()
        val accountId = intent!!.getParcelableExtra<AccountId>("extra_account_id")!!
        val parentResourceKey = intent.getStringExtra("extra_parent_resource_key")!!
        val item = intent.getParcelableExtra<Resource>("extra_selectable_item")!!
        val targetFile = intent.getSerializableExtra("extra_target_file") as File
        // startAsyncDownload never puts this extra, so intents it builds always read false here.
        val useThumbnail = intent.getBooleanExtra("extra_use_thumbnail", false)
        downloadData(accountId, parentResourceKey, item, targetFile, useThumbnail)
    }

    private fun startForeground() {
        val notification = fileNotificationManager.buildBackgroundInfoNotification(
                getString(R.string.cloud_background_download_service_notification_title),
                getString(R.string.cloud_background_download_service_notification_text))
        // The startForeground overload that takes a foreground service type exists only from API
        // 29, so older devices use the two-argument form with the same notification id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(1339, notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            startForeground(1339, notification)
        }
    }

    private fun downloadData(
        accountId: AccountId,
        parentResource: String,
        item: Resource,
        targetFile: File?,
        useThumbnail: Boolean
    ) {
        val displayName = item.name
        val resourceKey = item.resourceId
        try {
            // The canceller is a companion-object singleton that stopAsyncDownload and onDestroy
            // also use, so it is reset before each download begins.
            transferCanceller.reset()
            val eTag = item.eTag
            val downloadUrl: String
            val fileSize: Long
            // Resources that belong to an external share are fetched through share details and a
            // pin; all others go through the account's own RestFSClient sync.
            if (!externalShareContextLookup.isResourceExternal(item)) {
                val onlineStorageAccount = onlineStorageAccountManager.getAccount(accountId)
                // A missing account makes !! throw a NullPointerException, which the
                // SmartDriveException handler below does not catch.
                val restFSClient = onlineStorageAccount!!.restFsClient
                val (downloadUrlPair, fileSizePair) = syncItem(
                        parentResource,
                        item,
                        useThumbnail,
                        restFSClient)
                downloadUrl = downloadUrlPair
                fileSize = fileSizePair
            } else {
                val externalShareContextAndPin = externalShareContextLookup.
                        getExternalResourceShareContextAndPin(item)
                val (downloadUrlPair, fileSizePair) = syncItem(
                        item,
                        useThumbnail,
                        externalShareContextAndPin!!.externalShareContext,
                        externalShareContextAndPin.pin)
                downloadUrl = downloadUrlPair
                fileSize = fileSizePair
            }
            // A null target only leaves a breadcrumb and posts a generic exception; no download
            // runs and notifyDownloadError is not called on this path.
            if (targetFile == null) {
                CrashInfo.addBreadcrumb(GenericBreadcrumb(
                        "trying to download file to null $resourceKey $useThumbnail $fileSize", "transfer"))
                EventBus.getDefault().post(SmartDriveException(
                        ErrorType.UNKNOWN, "target file is null "))
            } else {
                targetFile.setReadable(true)
                // The transfer reports progress to every sink under the shared progress id and
                // checks the shared canceller. It returns the resource eTag, and the resource is
                // marked as synced only when that eTag is non-null.
                val resourceETag = CGateDownloadTransfer(downloadUrl).download(
                        resourceKey,
                        displayName,
                        eTag,
                        fileSize,
                        targetFile,
                        notifications,
                        UNIQUE_ID_OF_DOWNLOAD_SERVICE_PROGRESS,
                        transferCanceller)
                if (resourceETag != null) {
                    ResourceHelper.markResourceSyncedStatus(
                            contentResolver, resourceKey, resourceETag, accountId)
                }
                // Reads file state for the log line only in debug builds.
                if (HostBuildConfig.isDebug()) {
                    val canRead = targetFile.canRead()
                    val size = targetFile.length()
                    val file = targetFile.isFile
                    Timber.d("Downloaded %s isFile=%s readable=%s size=%d",
                            targetFile, file, canRead, size)
                }
            }
        } catch (e: SmartDriveException) {
            // A user cancel ends quietly. Any other SmartDriveException is logged, posted on the
            // EventBus and sent to every sink as a download error.
            if (e.type != ErrorType.TRANSFER_CANCELED_BY_USER) {
                Timber.w(e, "Could not download: " + resourceKey + " -> " + targetFile)
                EventBus.getDefault().post(e)
                notifyDownloadError(displayName)
            }
        }
    }

    /**
     * Sends the error under the same progress id that the transfer used, to each sink in turn.
     */
    private fun notifyDownloadError(downloadFileName: String) {
        for (notifications in notifications) {
            notifications.notifyDownloadError(UNIQUE_ID_OF_DOWNLOAD_SERVICE_PROGRESS, downloadFileName)
        }
    }

    /**
     * Syncs the resource with its parent key and eTag. The size comes from the response info when
     * present and otherwise from the item. For example, info size 2048 with item size 1000 gives
     * 2048; with a null response it gives 1000, and the URL then falls back to item.downloadUri.
     */
    @Throws(SmartDriveException::class)
    private fun syncItem(
        parentResource: String,
        item: Resource,
        useThumbnail: Boolean,
        restFSClient: RestFSClient
    ): FileUriAndSize {
        val exportInfo = restFSClient.performResourceSync(
                parentResource,
                item.resourceId,
                item.eTag)
        val downloadUrl = getDownloadUrl(item, useThumbnail, exportInfo)
        val exportInfoInfo = exportInfo?.info
        val fileSize = if (exportInfo != null && exportInfoInfo != null) exportInfoInfo.size else item.size
        return FileUriAndSize(downloadUrl, fileSize)
    }

    /**
     * Same result shape as the sync variant, but built from share details requested with the share
     * owner id, share hash, resource id and an optional pin.
     */
    @Throws(SmartDriveException::class)
    private fun syncItem(
        item: Resource,
        useThumbnail: Boolean,
        externalShareContext: ExternalShareContext,
        pin: String?
    ): FileUriAndSize {
        val exportInfo = externalShareNetworkRequest.getShareDetails(
                externalShareContext.ownerId,
                externalShareContext.shareHash,
                item.resourceId,
                pin)
        val downloadUrl = getDownloadUrl(item, useThumbnail, exportInfo)
        val exportInfoInfo = exportInfo?.info
        val fileSize = if (exportInfo != null && exportInfoInfo != null) exportInfoInfo.size else item.size
        return FileUriAndSize(downloadUrl, fileSize)
    }

    /**
     * Picks the URL in this order: a thumbnail, the response meta downloadURI, then the item's own
     * downloadUri. A thumbnail is used only when one is requested and meta has a non-empty
     * thumbnailURI, and its URL is built from the item at MAX_SIZE rather than taken from that
     * URI. The item URI is used only when the whole response is null, so a response whose meta
     * lacks downloadURI throws even if the item has a URI.
     */
    @Throws(SmartDriveException::class)
    private fun getDownloadUrl(item: Resource, useThumbnail: Boolean, resourceSyncInfo: ResponseInfo?): String {
        val downloadUrl: String
        val meta = resourceSyncInfo?.meta
        if (useThumbnail && meta != null && !StringUtils.isEmpty(meta.thumbnailURI)) {
            downloadUrl = ThumbnailUtils.buildThumbnailUrl(item, ThumbnailUtils.MAX_SIZE)!!
        } else {
            when {
                meta != null && !StringUtils.isEmpty(meta.downloadURI) -> downloadUrl = meta.downloadURI!!
                resourceSyncInfo == null && !StringUtils.isEmpty(item.downloadUri) -> downloadUrl = item.downloadUri!!
                else -> {
                    val failedToDownloadLinkException = SmartDriveException(
                            ErrorType.GENERAL_DATA_INCONSISTENT, "Failed requesting downloadURI")
                    // Reported as a handled crash before being thrown, so the failure is recorded
                    // even though downloadData catches it.
                    CrashInfo.submitHandledCrash(failedToDownloadLinkException)
                    throw failedToDownloadLinkException
                }
            }
        }
        return downloadUrl
    }

    /**
     * Cancelling the shared canceller stops a transfer that is still running when the service is
     * destroyed.
     */
    override fun onDestroy() {
        transferCanceller.cancel()
        stopForeground(true)
        super.onDestroy()
    }

    /**
     * Destructured in downloadData into the download URL and the byte size passed to the transfer.
     */
    private data class FileUriAndSize(val uri: String, val size: Long)

    companion object {

        /**
         * One instance for the whole process, so a stop request reaches the transfer without a
         * reference to the running service.
         */
        private val transferCanceller = TransferCanceller()

        // Integer.MAX_VALUE as string
        const val UNIQUE_ID_OF_DOWNLOAD_SERVICE_PROGRESS = "2147483647"

        @JvmStatic
        fun stopAsyncDownload() {
            transferCanceller.cancel()
        }

        /**
         * Returns the target file as soon as the service is started, before any data is written,
         * so the file may not exist yet. A null account starts nothing and returns null.
         */
        fun startAsyncDownload(
            context: Context,
            accountId: AccountId?,
            item: Resource,
            parentResource: String
        ): File? {
            if (accountId != null) {
                val targetFile = getTargetFile(accountId, item)
                // The parent directory is created on the caller's thread before the intent is
                // sent, so the transfer can write straight into the target path.
                SmartDriveFileUtils.createDirectoryIfNeeded(targetFile.parentFile)
                val intent = Intent(context, DownloadService::class.java)
                intent.putExtra("extra_account_id", accountId)
                intent.putExtra("extra_selectable_item", item)
                intent.putExtra("extra_target_file", targetFile)
                intent.putExtra("extra_parent_resource_key", parentResource)
                ServiceStarter.startServiceAsForeground(context, intent)
                return targetFile
            }
            return null
        }

        private fun getTargetFile(accountId: AccountId, item: Resource): File {
            return FileUtils.getCacheFile(accountId, item)
        }
    }
}
