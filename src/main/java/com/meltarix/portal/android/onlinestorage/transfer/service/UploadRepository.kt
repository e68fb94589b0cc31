/*
 * Resolves where and how a single file upload goes on the server, either into the user's own
 * storage or into an external share opened with a PIN. initialize must be called before any other
 * method, because the lazy account, clients and destination folder all read the fields it sets,
 * and the Delegates.notNull flags throw until they are assigned. getUploadUrl creates or
 * overwrites the target resource and returns its upload URI, and refreshUploadUri requests a fresh
 * URI for the same target. notifyResourceUpdate signals completion, either by posting to an event
 * bus or by asking the server to sync. Automatic transfers go into a dated backup subfolder
 * instead of the caller's parent.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service

import android.util.Pair

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderManager
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaStoreHelper
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseMetaInfo
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.UploadResource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.UploadType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractRestFSOperation
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.CreateSingleFileOperation
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.OverwriteFileOperation
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.UploadFile
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.WinNameValidator
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareAlteredEventBus
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContextWithPin
import com.meltarix.portal.android.onlinestorage.shares.link.network.ExternalShareNetworkRequest
import com.meltarix.portal.android.onlinestorage.utils.FilenameConflictResolver

import java.net.HttpURLConnection

import kotlin.properties.Delegates

import timber.log.Timber

class UploadRepository(
    private val onlineStorageAccountManager: OnlineStorageAccountManager,
    private val externalShareAlteredEventBus: ExternalShareAlteredEventBus,
    private val externalShareNetworkRequest: ExternalShareNetworkRequest
) {

    /**
     * Set by initialize. mediaId and fileType are only read when dateTaken is null or zero, to
     * look the date up in the media store.
     */
    private var mediaId: Long = 0
    private var fileType: Int = 0
    private lateinit var accountId: AccountId
    private var dateTaken: Long? = null

    /**
     * Resolved on first access, so accountId must already be set. While the account manager has no
     * such account, each access fails with an UNKNOWN SmartDriveException.
     */
    private val account by lazy {
        onlineStorageAccountManager.getAccount(accountId)
            ?: throw SmartDriveException(ErrorType.UNKNOWN, "Account is removed")
    }
    /**
     * True when a share context is passed to initialize. Reading it before initialize throws
     * IllegalStateException.
     */
    private var isExternalResource by Delegates.notNull<Boolean>()
    private val restFSClient by lazy { account.restFsClient }
    private val smartDriveCommunicator by lazy { account.smartDriveCommunicator }
    private var externalShareContextWithPin: ExternalShareContextWithPin? = null
    private val backupFolderManager by lazy { BackupFolderManager() }
    /**
     * Computed on first read and cached afterwards, so it reflects the values initialize set
     * before that read. A dateTaken of null or 0 counts as unknown and falls back to the media
     * store lookup by fileType and mediaId; the resolved date is turned into a backup folder name.
     */
    private val destinationFolderDate by lazy {
        val knownDateTaken = dateTaken
        val resolvedDateTaken = if (knownDateTaken == null || knownDateTaken == 0L) {
            MediaStoreHelper().getDateTakenFromDb(fileType, mediaId)
        } else {
            knownDateTaken
        }
        backupFolderManager.createFolderName(resolvedDateTaken)
    }
    private var isAutomaticTransfer by Delegates.notNull<Boolean>()

    /**
     * Assigns all per-upload state. isExternalResource is derived from whether a share context is
     * given, and it selects the share request path over the own-storage path in every upload
     * method.
     */
    fun initialize(
        accountId: AccountId,
        isAutomaticTransfer: Boolean,
        externalShareContextWithPin: ExternalShareContextWithPin?,
        dateTaken: Long?,
        mediaId: Long,
        fileType: Int
    ) {
        this.accountId = accountId
        this.dateTaken = dateTaken
        this.mediaId = mediaId
        this.fileType = fileType
        this.externalShareContextWithPin = externalShareContextWithPin
        isExternalResource = externalShareContextWithPin != null
        this.isAutomaticTransfer = isAutomaticTransfer
    }

    @Throws(SmartDriveException::class)
    fun isFileAlreadyBackedUpToTheServer(fileToUpload: UploadFile): Boolean {
        return restFSClient.isFileInDirectory(
            backupFolderManager.rootBackupFolderResKey,
            fileToUpload.getcDashResult().cDash64,
            fileToUpload.displayedName
        )
    }

    @Throws(SmartDriveException::class)
    fun notifyResourceUpdate(parentResourceId: String?, uploadResource: UploadResource) {
        // For a share, only a FILE_UPLOADED event carrying the parent id is posted, and nothing at
        // all happens when that id is null. For own storage, the server syncs the parent with the
        // final resource key.
        if (isExternalResource) {
            parentResourceId?.let {
                externalShareAlteredEventBus.post(
                    ExternalShareAlteredEventBus.Event(ExternalShareAlteredEventBus.EventType.FILE_UPLOADED, it)
                )
            }
        } else {
            restFSClient.performResourceSync(parentResourceId, uploadResource.finalResourceKey, null)
        }
    }

    @Throws(SmartDriveException::class)
    fun refreshUploadUri(
        resourceId: String?,
        parentResourceId: String?,
        fileToUpload: UploadFile,
        filename: String,
        fileSize: Long,
        isNewFile: Boolean,
        isChunkUpload: Boolean
    ): String {
        // Unlike getUploadUrl, this keeps the caller's parent id even for automatic transfers and
        // returns only the URI string. A NETWORK_RESPONSE_CONFLICT is rethrown as
        // GENERAL_FILE_NAME_CONFLICT wrapping the original; every other SmartDriveException is
        // rethrown unchanged.
        return try {
            // The share path needs a non-null parent id and share context. A null one fails with
            // NullPointerException, which the catch does not convert.
            if (isExternalResource) {
                externalShareNetworkRequest.createFilesForSharedResource(
                    parentResourceId!!,
                    externalShareContextWithPin!!.externalShareContext,
                    externalShareContextWithPin!!.pin,
                    filename,
                    fileSize,
                    if (isChunkUpload) UploadType.CHUNKED else UploadType.SIMPLE
                ).uploadUri
            } else {
                if (isNewFile) {
                    restFSClient.performCreateUploadUriForFile(parentResourceId, fileToUpload, isChunkUpload, isAutomaticTransfer)
                } else {
                    restFSClient.performCreateUploadUriToOverwriteResource(resourceId, fileSize, isChunkUpload, isAutomaticTransfer)
                }
            }
        } catch (exception: SmartDriveException) {
            if (exception.type === ErrorType.NETWORK_RESPONSE_CONFLICT) {
                throw SmartDriveException(ErrorType.GENERAL_FILE_NAME_CONFLICT, exception)
            }
            throw exception
        }
    }

    @Throws(SmartDriveException::class)
    fun getUploadUrl(
        resourceId: String?,
        knownParentResourceId: String?,
        filename: String,
        fileSize: Long,
        isChunkUpload: Boolean,
        isNewFile: Boolean
    ): UploadResource {
        // The parent is the dated backup subfolder for automatic transfers; otherwise it is the
        // caller's id, which must then be non-null.
        val parentResourceId: String = getParentResourceId(isAutomaticTransfer, knownParentResourceId)
        return if (isExternalResource) {
            externalShareNetworkRequest.createFilesForSharedResource(
                parentResourceId,
                externalShareContextWithPin!!.externalShareContext,
                externalShareContextWithPin!!.pin,
                filename,
                fileSize,
                if (isChunkUpload) UploadType.CHUNKED else UploadType.SIMPLE
            )
        } else {
            if (isNewFile) {
                // New names are validated first. VALID proceeds, INVALID_CHARACTERS fails with
                // GENERAL_NAME_NOT_VALID, and a null result or any other value falls through to
                // GENERAL_FILENAME_TOO_LONG.
                val fileNameValidation: WinNameValidator.FileNameValidation? = WinNameValidator.getFileNameValidation(filename)
                if (fileNameValidation != null) {
                    when (fileNameValidation) {
                        WinNameValidator.FileNameValidation.VALID -> return performCreateFilesOperation(
                            filename, //Initially we try without overwriting the shadow file.
                            false,
                            isChunkUpload,
                            parentResourceId,
                            fileSize
                        )
                        WinNameValidator.FileNameValidation.INVALID_CHARACTERS -> throw SmartDriveException(ErrorType.GENERAL_NAME_NOT_VALID, "File name is not allowed")
                        else -> {}
                    }
                }
                throw SmartDriveException(ErrorType.GENERAL_FILENAME_TOO_LONG, "File name is too long")
            } else {
                // Overwriting keeps the caller's resource id and filename and takes only the
                // upload URI from the operation's result.
                val operation: AbstractRestFSOperation<ResponseMetaInfo> = OverwriteFileOperation(
                    resourceId,
                    fileSize,
                    isChunkUpload,
                    accountId,
                    isAutomaticTransfer
                )
                smartDriveCommunicator.performOperation(operation)
                val uploadURI: String? = operation.result.uploadURI
                UploadResource(resourceId, uploadURI, filename)
            }
        }
    }

    @Throws(SmartDriveException::class)
    private fun getParentResourceId(isAutomaticTransfer: Boolean, parentResourceId: String?): String {
        return if (isAutomaticTransfer) {
            // Automatic transfers ignore the passed id, and the current subfolder is never
            // reported as full here.
            backupFolderManager.getCurrentBackupSubfolder(destinationFolderDate, false)
        } else {
            parentResourceId!!
        }
    }

    @Throws(SmartDriveException::class)
    private fun performCreateFilesOperation(
        filename: String,
        overwriteShadowFile: Boolean,
        isChunkUpload: Boolean,
        parentResourceId: String,
        fileSize: Long
    ): UploadResource {
        // Conflicts are handled in stages. The first attempt runs without shadow overwrite, and a
        // conflict retries the same name with overwriteShadowFile true. If that still conflicts,
        // the resolver's new name is tried with overwrite on, recursing until no conflict remains.
        // For example, a conflicting name goes name (false), then name (true), then the resolver's
        // name (true), and so on.
        val operation: CreateSingleFileOperation = CreateSingleFileOperation(
            parentResourceId,
            filename,
            fileSize,
            overwriteShadowFile,
            isChunkUpload,
            isAutomaticTransfer,
            accountId
        )
        smartDriveCommunicator.performOperation(operation)
        // Failures are checked before conflict state, so a 404 or a multipart error ends the
        // retries at once.
        assertOperationSuccessful(operation)

        return if (operation.isConflicted()) {
            if (!overwriteShadowFile) {
                return performCreateFilesOperation(
                    filename,
                    true,
                    isChunkUpload,
                    parentResourceId,
                    fileSize
                )
            }
            Timber.d("resolved Filename Conflict. The name is %s", filename)
            //Recursively find a non conflicting filename.
            val nonConflictingFileName: String = FilenameConflictResolver().getNonConflictingFileName(filename)
            performCreateFilesOperation(
                nonConflictingFileName,
                true,
                isChunkUpload,
                parentResourceId,
                fileSize
            )
        } else {
            // A non-conflicted result without an upload resource is reported as inconsistent data
            // rather than returned as null.
            if (operation.getUploadResource() == null) {
                throw SmartDriveException(ErrorType.GENERAL_DATA_INCONSISTENT, "The operations resource is null")
            }
            operation.getUploadResource()!!
        }
    }

    @Throws(SmartDriveException::class)
    private fun assertOperationSuccessful(operation: CreateSingleFileOperation) {
        // A 404 is reported as a missing folder even when the operation is not otherwise marked
        // failed.
        if (operation.getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND) {
            throw SmartDriveException(ErrorType.NETWORK_RESPONSE_NOT_FOUND, "Could not upload file because folder was not found")
        }
        if (!operation.isFailed()) {
            return
        }

        // Other failures take their code and message from the multipart error found in the
        // operation's result map, and these become the thrown exception.
        val multipartError: Pair<Int, String> = operation.getMultipartError(operation.getResult() as Map<String?, String>)

        val cause: SmartDriveException = SmartDriveException.createFromMultiPartResponseWhenHeadersUnknown(
            multipartError.first,
            "Multipart error with a code:" + multipartError.first!!,
            multipartError.second
        )
        throw cause
    }

    @Throws(SmartDriveException::class)
    fun getCurrentBackupSubfolder(isSubfolderFull: Boolean): String = backupFolderManager.getCurrentBackupSubfolder(
        destinationFolderDate,
        isSubfolderFull
    )

    /**
     * Clears the backup folder manager's cache. Through the lazy delegate, this creates the
     * manager if it has not been used yet.
     */
    fun cleanBackupFolderCache() = backupFolderManager.cleanBackupFolderCache()
}
