/*
 * Represents one queued upload, rebuilt from a persisted UploadQueueRow and carried out by
 * execute. execute checks quota, then calls tryUpload up to four times with exponential backoff
 * between failed attempts. Each attempt ensures a local UploadFile exists by reusing the in-memory
 * copy, then a cached copy, then copying from the source URI. It then uploads through a chunked or
 * normal transfer and finishes with cleanup in successfullyUploaded. Every change to the URL,
 * resource id, name, size or status is written back to the queue row through updateItemState, so a
 * later run can resume. A static map shares prepared files across instances that have the same
 * dataUri.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupTrackingHelper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.file.CDashResult;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.ConflictResolution;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.Status;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.UploadResource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.EventBusNotifications;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.SmartDriveNotifications;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.UploadFile;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContext;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContextWithPin;
import com.meltarix.portal.android.onlinestorage.transfer.TooManyAttemptsException;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.model.UploadQueueRow;
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateChunkedUploadTransfer;
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateNormalUploadTransfer;
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateUploadTransfer;
import com.meltarix.portal.android.onlinestorage.utils.FileImportHelper;
import com.meltarix.portal.android.onlinestorage.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

import static com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.Status.CANCELLED;
import static com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType.GENERAL_DATA_INCONSISTENT;
import static com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType.GENERAL_EXPIRED_UPLOAD_URL;
import static com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType.GENERAL_MISSING_PERSISTABLE_URI_PERMISSION;
import static com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType.GENERAL_NOT_ENOUGH_DISK_SPACE;
import static com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType.TRANSFER_CANCELED_BY_USER;

public class UploadItem extends TransferItem {

    /**
     * Bounds the loop in execute: attempts 1 to 3 run with retries allowed, and attempt 4 runs
     * with isUploadAttemptAllowed false, so tryUpload is called at most four times.
     */
    private static final int MAX_RETRY = 4;
    /**
     * 25,000,000 bytes. For an automatic upload that hits QUOTA_EXCEEDED_CONTENT_SIZE, a file
     * below this size also causes every pending auto-upload item of the account to be marked
     * failed.
     */
    private static final int QUOTA_FULL_THRESHOLD = 25 * 1000 * 1000;

    /**
     * In-memory cache of prepared upload files, keyed by data URI and shared between item instances.
     */
    private static final Map<String, UploadFile> uploadFileMap = new HashMap<>();

    @Inject
    Context context;

    @Inject
    EventBusNotifications eventBusNotifications;

    @Inject
    OnlineStorageAccountManager accountManager;

    @Inject
    TransferQueueHelper transferQueueHelper;

    @Inject
    QuotaHelper quotaHelper;

    @Inject
    UploadRepository uploadRepository;

    @Inject
    ResourceHelper resourceHelper;

    @Inject
    FileImportHelper fileImportHelper;

    @Inject
    AutoUploadManager autoUploadManager;

    @Inject
    BackupTrackingHelper backupTrackingHelper;

    /**
     * Key into uploadFileMap, and the source that Uri.parse reads when the file has to be copied
     * again.
     */
    private final String dataUri;

    /**
     * Null after construction when uploadFileMap holds no entry for dataUri; ensureValidUploadFile
     * fills it before any upload.
     */
    UploadFile fileToUpload;

    private final boolean isNewFile;
    private final ConflictResolution conflictResolution;
    /**
     * The attempt counter is reset at the start of each execute call, so backoff delays start
     * again on every run.
     */
    private final SimpleExponentialBackoff simpleExponentialBackoff;
    /**
     * A value of -1 marks a manual upload; any other value makes isAutomaticTransfer true.
     */
    private final long mediaId;
    /**
     * Drives the cellular check in requiredConnectionType and is passed to backup tracking.
     */
    private final int fileType;
    private final Long dateTaken;

    /**
     * The four fields below change during an upload, from getUploadResource,
     * handleSmartDriveException or the file preparation steps, and are persisted by
     * updateItemState.
     */
    private String resourceId;
    private String cacheResourceUri;
    private String parentResourceId;
    /**
     * Null means no upload URL has been obtained yet; getUploadResource then requests one. An
     * expired URL is replaced in handleSmartDriveException.
     */
    private String uploadUrl;
    /**
     * Set only for overwrites (isNewFile false) in uploadFile, and read in onOverwriteSuccess to
     * delete cached files of the replaced resource.
     */
    private Resource resourceToBeOverriden;
    private final ExternalShareContext externalShareContext;
    private final String sharePin;

    /**
     * Injection must happen before uploadRepository.initialize, which uses an injected field. The
     * share context is built only when both the share hash and the owner id are non-null, and the
     * pin is passed on only together with that context.
     */
    public UploadItem(UploadQueueRow row) {
        super(
            row.getAccount(),
            row.getId(),
            ErrorType.fromString(row.getFailureType()),
            row.getFailureCounter(),
            row.getName(),
            row.getSize(),
            Status.fromInteger(row.getStatus()));
        ComponentProvider.getApplicationComponent().inject(this);

        resourceId = row.getResourceId();
        conflictResolution = ConflictResolution.fromInteger(row.getConflictResolution());
        parentResourceId = row.getParentResourceId();

        dataUri = row.getDataUri();
        fileToUpload = uploadFileMap.get(dataUri);
        cacheResourceUri = row.getCacheResourceUri();
        uploadUrl = row.getUploadUrl();
        isNewFile = row.isNewFile();
        mediaId = row.getMediaId();
        fileType = row.getFiletype();
        dateTaken = row.getDateTaken();
        simpleExponentialBackoff = new SimpleExponentialBackoff(true);
        externalShareContext = row.getShareHash() != null && row.getShareOwnerId() != null ? new ExternalShareContext(row.getShareOwnerId(), row.getShareHash()) : null;
        sharePin = row.getSharePin();
        uploadRepository.initialize(
            getAccountId(),
            isAutomaticTransfer(),
            externalShareContext != null ? new ExternalShareContextWithPin(externalShareContext, sharePin) : null,
            dateTaken,
            mediaId,
            fileType);
    }

    /**
     * Throws TooManyAttemptsException when no attempt succeeds. Any SmartDriveException rethrown
     * by tryUpload leaves the loop at once, without the backoff and without releasing permissions.
     */
    @Override
    public void execute(Context context, SmartDriveNotifications notifications) throws SmartDriveException {
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("UploadItem.execute() isAutouplod:" + isAutomaticTransfer(), "transfer"));

        // Quota is checked only for the user's own storage, not for uploads into an external
        // share.
        if (!isExternalResource()) {
            quotaHelper.checkQuota(getAccountId());
        }
        boolean couldUpload;
        boolean isUploadAttemptAllowed;
        int attempts = 0;
        simpleExponentialBackoff.resetNumberOfAttempts();
        do {
            // Pre-increment: with MAX_RETRY 4 this gives true, true, true, false for attempts 1 to
            // 4, so the fourth attempt is the last and is told so.
            isUploadAttemptAllowed = (++attempts < MAX_RETRY);
            couldUpload = tryUpload(
                    context,
                    getAccountId(),
                    getAsList(notifications, eventBusNotifications),
                    isUploadAttemptAllowed
            );

            Timber.i("Trying upload of: " + getName() + " For the: " + attempts + " time.");
            // There is no wait after the final attempt, because the loop ends right after it.
            if (!couldUpload && isUploadAttemptAllowed) {
                simpleExponentialBackoff.exponentialBackoffWait();
            }
        } while (!couldUpload && isUploadAttemptAllowed);

        // We have not successfully uploaded this file if we come here
        if (!couldUpload) {
            // Read permission for a manual upload is released only here and in
            // successfullyUploaded, so a failed item does not keep holding it.
            releasePersistableUriPermissionIfPersisted();
            throw new TooManyAttemptsException("Number of attempts was exceeded, but no success.");
        }

        // The local quota count is raised only when an attempt returns true. This includes the
        // case where handleIOException cancels an automatic item whose file is missing.
        quotaHelper.increaseQuotaForUpload(getAccountId());
    }

    /**
     * Acts only for manual uploads with a prepared file. It searches the persisted permissions for
     * the file URI of fileToUpload, releases read access only if a match exists, and logs a
     * SecurityException instead of rethrowing it.
     */
    private void releasePersistableUriPermissionIfPersisted() {
        if(!isAutomaticTransfer() && fileToUpload != null) {
            try {
                Uri fileUri = Uri.fromFile(fileToUpload);
                boolean hasPersistedPermission = false;
                List<UriPermission> persistedPermissions = context.getContentResolver().getPersistedUriPermissions();
                for(UriPermission uriPermission : persistedPermissions) {
                    if (uriPermission.getUri().equals(fileUri)) {
                        hasPersistedPermission = true;
                        break;
                    }
                }
                if(hasPersistedPermission) {
                    context.getContentResolver().releasePersistableUriPermission(fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            } catch (SecurityException e) {
                Timber.e(e,"Failed to Release Persistable Uri Permission");
            }
        }
    }

    /**
     * Returns true when the attempt ends the loop, and false when the caller may retry. Low heap
     * returns false before any listener is told the upload has started.
     */
    private boolean tryUpload(Context context, AccountId accountId, List<SmartDriveNotifications> notifications, boolean isUploadAttemptAllowed) throws SmartDriveException {
        // Make sure at least 4MB of heap are left before proceeding.
        if (!hasFreeSpaceInMemory()) {
            return false;
        }

        try {
            for (SmartDriveNotifications notification : notifications) {
                notification.notifyUploadStart(getSize(), getName(), getDbRowId());
            }
            ensureValidUploadFile(context, accountId);
            // For automatic items, shouldAutoUpload can skip the transfer; successfullyUploaded
            // still runs, so the cached file and map entry are cleaned up either way.
            if (!isAutomaticTransfer() || shouldAutoUpload()) {
                uploadFile(context, notifications);
            }
            successfullyUploaded();
        } catch (IOException ioException) {
            // handleIOException either returns true, for an automatic item whose source file is
            // gone, or throws a SmartDriveException that leaves this method uncaught.
            return handleIOException(ioException);
        } catch (SecurityException securityException) {
            return handleSecurityException(securityException);
        } catch (SmartDriveException smartDriveException) {
            CrashInfo.addBreadcrumb(new GenericBreadcrumb("UploadItem.tryUpload has failed", "transfer",
                Collections.singletonMap("isAutobackup", String.valueOf(isAutomaticTransfer()))));
            // May throw, which ends execute; if it returns, false makes the loop retry with the
            // refreshed URL or the new folder.
            handleSmartDriveException(smartDriveException, isUploadAttemptAllowed);
            return false;
        }
        return true;
    }

    /**
     * The threshold is 4 * 1024 * 1024 = 4,194,304 bytes. For example, 256 MiB max with 253 MiB in
     * use leaves 3 MiB, so the attempt is refused and reported as a handled crash.
     */
    private boolean hasFreeSpaceInMemory() {
        long availableHeapSize = getAvailableHeapSize();
        if (availableHeapSize < 4 * 1024 * 1024) {
            CrashInfo.submitHandledCrash(new OutOfMemoryError("Autobackup: Not enough space in memory"),
                    "Available Heap Size : " + availableHeapSize + " (" + availableHeapSize / (1024 * 1024) + "MB)"
            );
            return false;
        }
        return true;
    }

    private long getAvailableHeapSize() {
        Runtime runtime = Runtime.getRuntime();
        // Used heap is allocated minus free; the remainder up to maxMemory is what the process can
        // still grow into.
        long used = runtime.totalMemory() - runtime.freeMemory();
        return runtime.maxMemory() - used;
    }

    /**
     * An automatic item whose file no longer exists is marked CANCELLED and persisted instead of
     * failing. Messages containing "No space left" or "Quota exceeded" map to
     * GENERAL_NOT_ENOUGH_DISK_SPACE; anything else, including a null message, maps to
     * GENERAL_DATA_INCONSISTENT.
     */
    boolean handleIOException(IOException ioException) throws SmartDriveException {
        if (isAutomaticTransfer() && ioException instanceof FileNotFoundException) {
            setStatus(CANCELLED);
            updateItemState();
            return true;
        } else if (ioException.getMessage() != null &&
                (ioException.getMessage().contains("No space left") ||
                        ioException.getMessage().contains("Quota exceeded"))) {
            throw new SmartDriveException(GENERAL_NOT_ENOUGH_DISK_SPACE, ioException);
        } else {
            throw new SmartDriveException(GENERAL_DATA_INCONSISTENT, ioException);
        }
    }

    /**
     * Every branch throws, so the boolean return value is never produced. "ACTION_OPEN_DOCUMENT"
     * in the message, or "Permission Denial" on a manual upload, means the persisted URI
     * permission is missing.
     */
    private boolean handleSecurityException(SecurityException securityException) throws SmartDriveException {
        if ((securityException.getMessage() != null && securityException.getMessage().contains("ACTION_OPEN_DOCUMENT"))
                || (!isAutomaticTransfer() && securityException.getMessage() != null && securityException.getMessage().contains("Permission Denial"))) {
            throw new SmartDriveException(GENERAL_MISSING_PERSISTABLE_URI_PERMISSION);
        } else {
            throw new SmartDriveException(ErrorType.UNKNOWN);
        }
    }

    /**
     * Requires the file to be prepared already, because the server backup check inspects
     * fileToUpload. When the upload is skipped, the shared map entry is dropped so the prepared
     * file is not reused.
     */
    private boolean shouldAutoUpload() throws SmartDriveException {
        if (autoUploadManager.isAutoUploadEnabled() && !uploadRepository.isFileAlreadyBackedUpToTheServer(fileToUpload)) {
            return true;
        }
        uploadFileMap.remove(dataUri);
        return false;
    }

    /**
     * The cancel observer is registered first so a cancellation during URL lookup or transfer is
     * seen. If the item is already cancelled, no transfer starts, but the repository is still
     * notified about the resource.
     */
    void uploadFile(Context context, List<SmartDriveNotifications> notifications) throws SmartDriveException {
        registerCancellingObserver(context);
        if (!isNewFile) {
            resourceToBeOverriden = resourceHelper.getResourceById(resourceId, getAccountId());
        }
        UploadResource uploadResource = getUploadResource();
        if (!getCanceller().isCancelled()) {
            final CGateUploadTransfer cGateUpload = createCGateUploadTransfer(isChunkedUpload(), uploadResource);
            cGateUpload.upload(uploadResource, fileToUpload, getDbRowId(), getCanceller(), notifications);
        }
        uploadRepository.notifyResourceUpdate(parentResourceId, uploadResource);
    }

    /**
     * On the first run, the server supplies the URL, the final resource key and the file name, and
     * these are persisted at once. Later runs rebuild the resource from the stored values without
     * a network call.
     */
    private UploadResource getUploadResource() throws SmartDriveException {
        UploadResource uploadResource;
        if (uploadUrl == null) {
            uploadResource = uploadRepository.getUploadUrl(resourceId, parentResourceId, getName(), getSize(), isChunkedUpload(), isNewFile);
            uploadUrl = uploadResource.getUploadUri();
            resourceId = uploadResource.getFinalResourceKey();
            setName(uploadResource.getFileName());
            updateItemState();
        } else
            uploadResource = new UploadResource(resourceId, uploadUrl, getName());
        return uploadResource;
    }

    /**
     * Releases permissions, records tracking, then deletes the temporary file. An overwrite also
     * deletes the cached copies of the replaced resource. The map entry is removed last.
     */
    @SuppressWarnings("all")
    void successfullyUploaded() {
        releasePersistableUriPermissionIfPersisted();
        backupTrackingHelper.maybeTrackAutoUploadItem(isAutomaticTransfer(), fileType, getSize());

        if (isNewFile) {
            FileUtils.deleteFileIfItsTemporaryUpload(getAccountId(), fileToUpload);
        } else {
            onOverwriteSuccess();
        }
        uploadFileMap.remove(dataUri);
    }

    /**
     * Tries three sources in order: the in-memory file, the cached copy at cacheResourceUri, and a
     * fresh copy from dataUri. A stale cached copy is deleted before copying again. The final
     * check fails when a digest was computed for content but the file is now empty.
     */
    void ensureValidUploadFile(Context context, AccountId accountId) throws IOException {
        File cachedResource = null;

        if (!fileExistsWithProperSize(fileToUpload)) {
            if (cacheResourceUri != null) {
                cachedResource = new File(cacheResourceUri);
            }
            if (fileExistsWithProperSize(cachedResource)) {
                createUploadFileFromCache();
            } else {
                cleanupFile(cachedResource);
                createUploadFileFromSource(context, accountId);
            }
        }

        if (!fileToUpload.getcDashResult().isEmptyCDash() && fileToUpload.length() == 0) {
            throw new IOException("File content was deleted after calculating it's digest. Cannot continue");
        }
    }

    private void cleanupFile(File cachedResource) {
        FileUtils.deleteFileIfItsTemporaryUpload(getAccountId(), cachedResource);
    }

    /**
     * A file counts as valid only when its length equals the recorded size. A file of 100 bytes
     * against a size of 120 is rejected and rebuilt.
     */
    private boolean fileExistsWithProperSize(File file) {
        return file != null && file.isFile() && file.exists() && file.length() == getSize();
    }

    /**
     * The new copy's path becomes cacheResourceUri, so a later run can pick up the copy through
     * createUploadFileFromCache instead of copying again.
     */
    void createUploadFileFromSource(Context context, AccountId accountId) throws IOException {
        fileToUpload = fileImportHelper.copyToInternalStorage(context, accountId, Uri.parse(dataUri));
        cacheResourceUri = fileToUpload.getAbsolutePath();
        updateUploadFileRelatedState();
        Timber.v("copyFileToInternalStorage");
    }

    /**
     * The digest is recomputed from the cached file, because only its path is persisted.
     */
    void createUploadFileFromCache() throws IOException {
        File uploadFile = new File(cacheResourceUri);
        CDashResult cDashResult = fileImportHelper.calculateFileCDash(uploadFile);
        fileToUpload = new UploadFile(uploadFile, getName(), cDashResult);
        updateUploadFileRelatedState();
        Timber.v("restoreUploadFileObject");
    }

    /**
     * Stores the file for other instances with the same dataUri, takes its actual length as the
     * item size, and persists the row.
     */
    private void updateUploadFileRelatedState() {
        uploadFileMap.put(dataUri, fileToUpload);
        setSize(fileToUpload.length());
        updateItemState();
    }

    /**
     * An expired URL is refreshed and the attempt may be retried. Manual uploads always rethrow,
     * and a user cancel also deletes the temporary file. Automatic uploads go to the
     * folder-specific handling. Even a recoverable case rethrows on the final attempt.
     */
    void handleSmartDriveException(SmartDriveException smartDriveException, boolean isAttemptAllowed) throws SmartDriveException {
        if (smartDriveException.getType() == GENERAL_EXPIRED_UPLOAD_URL) {
            uploadUrl = uploadRepository.refreshUploadUri(resourceId, parentResourceId, fileToUpload, getName(), getSize(), isNewFile, isChunkedUpload());
            updateItemState();
        } else if (!isAutomaticTransfer()) {
            if (smartDriveException.getType() == TRANSFER_CANCELED_BY_USER) {
                FileUtils.deleteFileIfItsTemporaryUpload(getAccountId(), fileToUpload);
            }
            Timber.e(smartDriveException, "Exception type: %s during upload. Rethrown to TransferService to decide what to do with it.", smartDriveException.getType());
            throw smartDriveException;
        } else {
            handleSmartDriveExceptionForAutoUpload(smartDriveException);
        }

        if (!isAttemptAllowed) {
            throw smartDriveException;
        }
    }

    /**
     * Only the two folder cases return normally, after switching parentResourceId to a new or
     * current backup subfolder so the next attempt targets it. The remaining cases rethrow.
     */
    private void handleSmartDriveExceptionForAutoUpload(SmartDriveException smartDriveException) throws SmartDriveException {
        switch (smartDriveException.getType()) {
            case QUOTA_EXCEEDED_FOLDER_COUNT:
                parentResourceId = uploadRepository.getCurrentBackupSubfolder(true);
                Timber.i(smartDriveException, "Backup Folder full. Created new one.");
                break;
            case NETWORK_RESPONSE_NOT_FOUND:
                uploadRepository.cleanBackupFolderCache();
                parentResourceId = uploadRepository.getCurrentBackupSubfolder(false);
                Timber.i(smartDriveException, "Backup Folder deleted. Created new one.");
                break;
            case QUOTA_EXCEEDED_CONTENT_SIZE:
                // For example, a 10,000,000-byte file is below 25,000,000, so all pending auto
                // uploads of the account are failed as well as this one; a 30,000,000-byte file
                // fails only itself.
                if (getSize() < QUOTA_FULL_THRESHOLD) {
                    transferQueueHelper.markAllPendingAutoUploadItemsAsFailed(getAccountId(), smartDriveException.getType());
                }
                throw smartDriveException;
            default:
                Timber.e(smartDriveException, "Exception type: %s during upload. Rethrown to TransferService to decide what to do with it.", smartDriveException.getType());
                throw smartDriveException;
        }
    }

    /**
     * Both transfer kinds upload to the same URI; only the strategy differs, chosen by file size.
     */
    CGateUploadTransfer createCGateUploadTransfer(boolean chunkedUpload, UploadResource uploadResource) throws SmartDriveException {
        if(chunkedUpload) {
            return new CGateChunkedUploadTransfer(uploadResource.getUploadUri(), isAutomaticTransfer());
        } else {
            return new CGateNormalUploadTransfer(uploadResource.getUploadUri(), isAutomaticTransfer());
        }
    }

    /**
     * Strictly greater than 4,194,304 bytes: a file of exactly 4 MiB goes through the normal
     * transfer.
     */
    private boolean isChunkedUpload() {
        return getSize() > 4 * 1024 * 1024;
    }

    private void onOverwriteSuccess() {
        FileUtils.deleteCachedFiles(getAccountId(), resourceToBeOverriden);
        FileUtils.deleteFileIfItsTemporaryUpload(getAccountId(), fileToUpload);
    }

    /**
     * Records the error type and persists it at once, so the failure survives a restart.
     */
    @Override
    public void setStatusFailed(ErrorType errorType) {
        setErrorType(errorType);
        updateItemState();
    }

    /**
     * Rebuilds the whole queue row from current fields and replaces the stored row with it, so any
     * field changed in memory is lost unless this runs afterwards.
     */
    @Override
    public void updateItemState() {
        transferQueueHelper.updateUploadItem(
                getDbRowId(),
                new UploadQueueRow(
                        getAccountId(),
                        cacheResourceUri,
                        conflictResolution.getValue(),
                        getErrorType() != null ? getErrorType().value() : null,
                        getErrorCounter(),
                        getName(),
                        parentResourceId,
                        resourceId,
                        dataUri,
                        getSize(),
                        getStatus().getValue(),
                        uploadUrl,
                        null,
                        isNewFile,
                        mediaId,
                        dateTaken,
                        fileType,
                        externalShareContext != null ? externalShareContext.getOwnerId() : null,
                        externalShareContext != null ? externalShareContext.getShareHash() : null,
                        sharePin

    ));
    }

    public Long getDateTaken() {
        return dateTaken;
    }

    /**
     * Watches the whole upload queue URI rather than this row alone.
     */
    private void registerCancellingObserver(Context context) {
        Uri allItemsQueueUri = transferQueueHelper.getUploadQueueUri();
        registerCancellingObserver(context, allItemsQueueUri);
    }

    /**
     * Manual uploads always return -1. Automatic uploads return 1 only when cellular use is off
     * for their media type. For example, a photo with photo cellular disabled returns 1, and any
     * fileType other than 0 or 1 returns -1.
     */
    @Override
    public int requiredConnectionType() {
        if (!isAutomaticTransfer()) {
            return -1;
        }

        // fileType 1 is a photo, 0 a video; 1 is returned when cellular is not allowed for that media type
        if ((fileType == 1 && !autoUploadManager.isUsePhotoCellular())
            || (fileType == 0 && !autoUploadManager.isUseVideoCellular())) {
            return 1;
        }

        return -1;
    }

    /**
     * Only automatic uploads honour the charging-only setting.
     */
    @Override
    public boolean isChargingRequired() {
        return isAutomaticTransfer() && autoUploadManager.isUploadWhileChargingOnly();
    }

    /**
     * Manual uploads are always allowed while roaming; automatic ones follow the roaming setting.
     */
    @Override
    public boolean isAllowedOnRoaming() {
        return !isAutomaticTransfer() || autoUploadManager.isUploadWhileRoaming();
    }

    @Override
    public String toString() {
        return "UploadItem{" +
            "parentResource='" + parentResourceId + '\'' +
            ", dataUri=" + dataUri +
            ", isNewFile=" + isNewFile +
            ", fileToUpload=" + fileToUpload +
            ", resourceUri='" + resourceId + '\'' +
            ", uploadUrl='" + uploadUrl + '\'' +
            ", conflictResolution=" + conflictResolution +
            ", mediaId=" + mediaId +
            ", fileType=" + fileType +
            '}';
    }

    /**
     * Derived from mediaId alone, so it stays fixed for the lifetime of the item.
     */
    @Override
    boolean isAutomaticTransfer() {
        return mediaId != -1;
    }

    @Override
    boolean isExternalResource() {
        return this.externalShareContext != null;
    }

    /**
     * Every upload item returns the same tag.
     */
    @Override
    public String getJobTag() {
        return "upload_service_starting_job";
    }
}
