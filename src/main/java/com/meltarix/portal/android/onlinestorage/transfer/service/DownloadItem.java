/*
 * Represents one queued download, rebuilt from a stored DownloadQueueRow, that either fetches a
 * single file into a folder under the public Downloads directory or expands a folder into more
 * queued downloads. execute first registers a cancel observer on the download queue URI. For a
 * directory it syncs the container and offers each child row to TransferQueueHelper. For a file it
 * refreshes metadata, picks a free file name, checks that the name stays inside the download
 * folder and hands the work to CGateDownloadTransfer. Changes to URL, size, name or error type are
 * written back through updateItemState, which rebuilds the whole queue row from the current
 * fields.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.Status;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.converter.ToResourceConverter;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.EventBusNotifications;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.SmartDriveNotifications;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContext;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContextWithPin;
import com.meltarix.portal.android.onlinestorage.shares.link.network.ExternalShareNetworkRequest;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.model.DownloadQueueRow;
import com.meltarix.portal.android.onlinestorage.transfer.model.DownloadResourceType;
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateDownloadTransfer;
import com.meltarix.portal.android.onlinestorage.utils.FilenameConflictResolver;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

public class DownloadItem extends TransferItem {

    /**
     * Each item has its own resolver, which proposes new names when the target file already
     * exists.
     */
    private final FilenameConflictResolver filenameConflictResolver = new FilenameConflictResolver();

    @Inject
    TransferQueueHelper transferQueueHelper;

    @Inject
    ExternalShareNetworkRequest externalShareNetworkRequest;

    @Inject
    EventBusNotifications eventBusNotifications;

    @Inject
    ResourceHelper resourceHelper;

    private final String resourceId;

    private final boolean isDirectory;

    /**
     * Not final because performResourceSync replaces it with the fresh downloadURI from the server
     * before the transfer is created.
     */
    private String downloadUrl;

    private final String parentKey;

    private final String syncedContentETag;

    /**
     * Null unless both share hash and owner id were stored; isExternalResource and the choice of
     * network request depend only on this field.
     */
    private final ExternalShareContext externalShareContext;

    private final String sharePin;

    public DownloadItem(final DownloadQueueRow downloadData) {
        super(downloadData.getAccount(), downloadData.getId(), ErrorType.fromString(downloadData.getFailureType()),
                downloadData.getFailureCounter(), downloadData.getName(), downloadData.getSize(),
                Status.fromInteger(downloadData.getStatus()));

        // Must run before any use of the @Inject fields, including updateItemState, which needs
        // transferQueueHelper.
        ComponentProvider.getApplicationComponent().inject(this);
        resourceId = downloadData.getResourceId();
        isDirectory = downloadData.isDirectory();
        downloadUrl = downloadData.getDownloadUrl();
        parentKey = downloadData.getParentKey();
        syncedContentETag = downloadData.getEtag();
        // Both values are required; if either one is missing, the item is treated as a resource of
        // the user's own account and sharePin is not sent.
        externalShareContext =
                downloadData.getShareHash() != null && downloadData.getShareOwnerId() != null
                        ? new ExternalShareContext(downloadData.getShareOwnerId(), downloadData.getShareHash()) : null;
        sharePin = downloadData.getSharePin();
    }

    @Override
    boolean isAutomaticTransfer() {
        return false;
    }

    @Override
    boolean isExternalResource() {
        return externalShareContext != null;
    }

    @Override
    public void execute(Context context, SmartDriveNotifications smartDriveNotifications) throws SmartDriveException {
        // Done before the branch, so the directory walk and the file transfer both run with the
        // observer in place.
        registerCancellingObserver(context);

        if (isDirectory) {
            // The stored ETag is passed along with the id; children are queued when there is no
            // response or the response reports children, and an empty folder queues nothing.
            final ResponseInfo responseInfo = getSmartDriveClient().performContainerSync(resourceId, syncedContentETag);
            if (responseInfo == null || responseInfo.hasChildren()) {
                createDownloadItemsFromDirectory(context);
            }
        } else {
            doDownloadToExternalStorage(context, smartDriveNotifications);
        }
    }

    private void doDownloadToExternalStorage(Context context, SmartDriveNotifications smartDriveNotifications)
            throws SmartDriveException {
        // A NETWORK_RESPONSE_NOT_FOUND error from any step in the try block is swallowed, so a
        // resource gone from the server ends this item without an exception; every other
        // SmartDriveException is rethrown.
        String nonConflictResourceName;
        try {
            Resource resource = performResourceSync();
            // The name comes from the freshly synced server metadata, not from the name stored in
            // the queue row.
            nonConflictResourceName = resource.getName();
            File nonConflictFileName = getFileWithNonConflictingName(context, nonConflictResourceName);
            // Comparing canonical paths rejects server names such as "../x" that would land
            // outside the download folder; such a name ends with GENERAL_DATA_INCONSISTENT instead
            // of a write.
            if (!isInsideDownloadDirectory(context, nonConflictFileName)) {
                throw new SmartDriveException(ErrorType.GENERAL_DATA_INCONSISTENT,
                        "Resource name does not resolve to a file inside the download folder");
            }

            // getName() and getSize() already hold the values set by performResourceSync, and both
            // the service notifications and the event bus receive progress.
            createCGateDownloadTransfer().download(resourceId, getName(), syncedContentETag, getSize(),
                                nonConflictFileName, getAsList(smartDriveNotifications, eventBusNotifications),
                                getDbRowId(), getCanceller());
        } catch (SmartDriveException e) {
            if (e.getType() != ErrorType.NETWORK_RESPONSE_NOT_FOUND)
                throw e;
        }
    }

    /**
     * Recursive: if "a.txt" exists, the resolver supplies another name and the check repeats until
     * a path that does not exist yet is found.
     */
    private File getFileWithNonConflictingName(Context context, String nonConflictResourceName) {
        File nonConflictFileName = getExternalTargetDownloadFile(context, nonConflictResourceName);
        if (nonConflictFileName.exists()) {
            nonConflictResourceName = filenameConflictResolver.getNonConflictingFileName(nonConflictResourceName);
            return getFileWithNonConflictingName(context, nonConflictResourceName);
        }
        return nonConflictFileName;
    }

    /**
     * Reads downloadUrl when called, so it must come after performResourceSync to use the
     * refreshed URL.
     */
    CGateDownloadTransfer createCGateDownloadTransfer() {
        return new CGateDownloadTransfer(downloadUrl);
    }

    /**
     * External items ask for share details with owner id, share hash, resource id and pin, while
     * other items sync by parentKey. Only a response whose meta holds a non-empty downloadURI
     * counts as success. On success the URL, size and name are updated and saved before
     * conversion. Otherwise a handled crash is reported and GENERAL_DATA_INCONSISTENT is thrown,
     * with a message that only tells whether the response was null.
     */
    private Resource performResourceSync() throws SmartDriveException {
        ResponseInfo responseInfo = isExternalResource()
                ? externalShareNetworkRequest.getShareDetails(externalShareContext.getOwnerId(), externalShareContext.getShareHash(), resourceId, sharePin)
                : getSmartDriveClient().performResourceSync(parentKey, resourceId, null);
        if (responseInfo != null && responseInfo.meta != null && !TextUtils.isEmpty(responseInfo.meta.downloadURI)) { //New content exists
            downloadUrl = responseInfo.meta.downloadURI;
            setSize(responseInfo.info.size);
            setName(responseInfo.info.name);
            // Persists the new name, size and URL to the queue row before the download begins.
            updateItemState();
            return ToResourceConverter.convert(responseInfo);
        } else {
            SmartDriveException e = new SmartDriveException(
                    ErrorType.GENERAL_DATA_INCONSISTENT,
                    "Failed requesting downloadURI responseInfo != null:" + (responseInfo != null));
            CrashInfo.submitHandledCrash(e);
            throw e;
        }
    }

    private File getExternalTargetDownloadFile(Context context, String fileName) {
        final File downloadDirectory = getDownloadDirectory(context);
        // Built by string concatenation, giving for example <Downloads>/<cloud folder
        // name>/report.pdf.
        return new File(downloadDirectory + File.separator + fileName);
    }

    /**
     * The subfolder name comes from the cloud_sync_folder_name string resource, so it can differ
     * by locale.
     */
    private File getDownloadDirectory(Context context) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                + File.separator + context.getString(R.string.cloud_sync_folder_name));
    }

    private boolean isInsideDownloadDirectory(Context context, File file) {
        try {
            final String basePath = getDownloadDirectory(context).getCanonicalPath();
            final String targetPath = file.getCanonicalPath();
            // The appended separator stops a sibling such as ".../CloudX/a" from matching base
            // ".../Cloud" and rejects the base folder itself; an IOException also yields false.
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads the child rows of the container from the content provider, turns each row into a
     * Resource and offers it to the queue. For external items, the offer carries the share context
     * and pin. The keys that are returned are collected so that they can be cancelled together.
     */
    private void createDownloadItemsFromDirectory(Context context) throws SmartDriveException {
        final Uri children = getSmartDriveClient().getContainerContentUri(resourceId);
        final Set<String> downloadKeysCreated = new HashSet<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(children, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Cancellation is checked before each row, so a cancel stops the expansion partway
                // through.
                while (!cursor.isAfterLast() && !getCanceller().isCancelled()) {
                    final Resource resource = new Resource(cursor);
                    final String downloadKey = transferQueueHelper.offerDownloadItem(getAccountId(), resource, isExternalResource() ? new ExternalShareContextWithPin(externalShareContext, sharePin) : null);
                    downloadKeysCreated.add(downloadKey);
                    cursor.moveToNext();
                }
            }
        } finally {
            // Runs even when the query or an offer throws, so the cursor is never left open.
            Io.closeQuietly(cursor);
        }

        // Children already queued before the cancel are marked cancelled one by one; duplicate
        // keys collapse in the set.
        if (getCanceller().isCancelled()) {
            for (String keyToCancel : downloadKeysCreated) {
                transferQueueHelper.markDownloadItemCancelled(keyToCancel);
            }
        }
    }

    /**
     * Records the error type and saves the row; this method does not change the status field
     * itself.
     */
    @Override
    public void setStatusFailed(ErrorType errorType) {
        setErrorType(errorType);
        updateItemState();
    }

    @Override
    public void updateItemState() {
        // Writes every column from the current fields. The error type is stored as null when none
        // is set, and the share owner and hash are null for resources that are not external.
        transferQueueHelper.updateDownloadItem(getDbRowId(), new DownloadQueueRow(getAccountId(), parentKey,
                getErrorType() != null ? getErrorType().value() : null, getErrorCounter(), getName(), resourceId,
                getSize(), DownloadResourceType.fromProperties(isDirectory), getStatus().getValue(), downloadUrl,
                syncedContentETag, externalShareContext !=null ? externalShareContext.getOwnerId() : null, externalShareContext !=null ? externalShareContext.getShareHash() : null,
                sharePin));
    }

    private void registerCancellingObserver(Context context) {
        registerCancellingObserver(context, transferQueueHelper.getDownloadQueueUri());
    }

    @Override
    public String getJobTag() {
        // Fixed tag shared by every DownloadItem.
        return "download_service_starting_job";
    }
}
