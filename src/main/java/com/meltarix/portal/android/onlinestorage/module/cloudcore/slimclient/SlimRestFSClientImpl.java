/*
 * Implements RestFSClient on top of a single SmartDriveCommunicator, with working support for
 * loading and listing containers, fetching one resource, creating a container, uploading from a
 * content Uri and a few accessors, while most other members throw UnsupportedOperationException.
 * The request methods are asynchronous: they build an operation and hand it to dispatch, which
 * runs it on a lazily created single-thread executor and posts an OperationFinishedEvent on the
 * default EventBus when it succeeds. The perform methods run synchronously on the caller's thread
 * and let SmartDriveException reach the caller. Content Uris are built from the communicator's
 * account id, and the sort order and display mode are fixed values. shutdown stops the executor
 * for good.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient;

import android.net.Uri;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.ETagResolution;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.SortOrder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.TargetOperationConflictResolution;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ConnectedShare;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseConnectedShare;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseDailyAggregation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseGeoSearchSuggestionsAggregation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePagedSearch;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePartialInfoCompact;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseSearch;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ShareDetail;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Userinfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.event.OperationFinishedEvent;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ResourceLoader;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractOptimisticOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractRestFSOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.CreateContainerOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.CreateFilesFromExternalUrisOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.GetResourceOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.ListOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.UploadByUriOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.TimelineSearchParams;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.UploadFile;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.WinNameValidator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class SlimRestFSClientImpl implements RestFSClient {

    /**
     * Not created in the constructor but on the first dispatch. Once shut down, it is never
     * replaced.
     */
    private ExecutorService executorService;
    private final SmartDriveCommunicator smartDriveCommunicator;

    public SlimRestFSClientImpl(SmartDriveCommunicator smartDriveCommunicator) {
        this.smartDriveCommunicator = smartDriveCommunicator;
    }


    @Override
    public ResourceLoader loadContainer(String containerId) {
        // This is the same Uri that requestContainerSync sets as the sync notification target, so
        // a loader on it and a later sync refer to the same container entry.
        Uri contentUri = getContainerContentUri(containerId);
        // Order-by and display mode are passed as lambdas, not as values, so each time the loader
        // calls them it gets the result for this container at that moment. With the fixed
        // implementations below, this is always the resource-type-then-name clause and mode 0.
        return new ResourceLoader(smartDriveCommunicator.getContext(), contentUri,
                null, null, null,
                () -> generateOrderBy(getCurrentSortOrder(containerId)),
                () -> getDisplayMode(containerId),
                containerId, getAccountId());
    }

    @Override
    public String getRootETag() {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public void requestResourceSync(final String resourceId, final String containerName) {

    }

    @Override
    public Uri getContainerContentUri(String containerId) {
        // The Contract base Uris are initialized from the communicator's context before getURI
        // runs, so this works even if nothing else has set them up yet. The result is the account
        // Uri plus the segments container/<containerId>. appendEncodedPath does not escape its
        // argument, so containerId must already be in a form that is valid inside a Uri path.
        Contract.initBaseUris(smartDriveCommunicator.getContext());
        return Contract.getURI(getAccountId()).buildUpon().appendEncodedPath("container").appendEncodedPath(containerId).build();
    }

    @Override
    public void requestContainerSync(final String containerId) {
        // Lists the container with the database ETag as a fallback.
        AbstractRestFSOperation<ResponseInfo> operation = new ListOperation(containerId, null, ETagResolution.ETAG_FROM_DB_AS_FALLBACK, getAccountId(), new File(""));

        // Points the operation's sync notification at the container Uri that loadContainer
        // queries.
        operation.setNotificationOnSyncURI(getContainerContentUri(containerId));
        // Runs asynchronously, so this returns before the listing has finished. Completion is only
        // visible through the posted OperationFinishedEvent.
        dispatch(operation);
    }

    /**
     * Runs the operation in the background. The caller never sees its result or its failure
     * directly; only successes are posted, as events.
     */
    private void dispatch(final AbstractRestFSOperation operation) {
        // Created lazily. A single thread means queued operations run one at a time, in the order
        // they were dispatched.
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }
        // After shutdown, the executor stays shut down and this check drops new operations without
        // any error. If shutdown was called before any dispatch, the field is still null and a
        // fresh executor is created here instead.
        if (!executorService.isShutdown()) {
            executorService.execute(() -> {
                try {
                    // Optimistic operations use a separate communicator entry point. All other
                    // operations go through the plain performOperation.
                    if (operation instanceof AbstractOptimisticOperation) {
                        final AbstractOptimisticOperation optimisticOp = (AbstractOptimisticOperation) operation;
                        smartDriveCommunicator.performOptimisticOperationRequest(optimisticOp);
                    } else {
                        smartDriveCommunicator.performOperation(operation);
                    }
                    // Reached only if the perform call returned normally, so the event always
                    // means success. The event is posted from the executor thread.
                    EventBus.getDefault().post(OperationFinishedEvent.createSuccess(operation));
                } catch (SmartDriveException e) {
                    // A SmartDriveException is only logged: no failure event is posted and the
                    // queue continues with the next operation. Other exceptions are not caught
                    // here.
                    Timber.e(e);
                }
            });
        }
    }

    @Override
    public ResponseInfo performResourceSync(final String containerId, String resourceId, String filePath) throws SmartDriveException {
        // Unlike requestContainerSync, this call is synchronous.
        AbstractRestFSOperation<ResponseInfo> operation = new GetResourceOperation(resourceId, filePath, getAccountId(), new File(""));

        operation.setNotificationOnSyncURI(getContainerContentUri(containerId));
        // Blocks the calling thread until the request completes. A SmartDriveException propagates
        // to the caller, and in that case no result is read.
        smartDriveCommunicator.performOperation(operation);
        // The result is read from the operation after performOperation has filled it in.
        return operation.getResult();
    }

    @Override
    public ResponseInfo performContainerSync(String containerId, String containerName) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public void requestMoveToTrash(String containerId, String[] resourceIds) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public void performMoveToTrash(String containerId, String[] sourceId) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public void requestEmptyTrash() {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public void requestDeleteFromTrash(String sourceId, String trashId) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public void performDeleteFromTrash(String sourceId) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public void requestDeleteLocalFiles(Set<String> filesToDelete, String filesDirectory) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public void requestRename(String containerId, String resourceId, String newName) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public void performRename(String resourceId, String newName, String containerId) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public void performUpdateDescription(String resourceId, String description) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public void requestCreateContainer(String parentId, String containerName) {
        // Goes through dispatch, so the new container is only reported through
        // OperationFinishedEvent, and a failure is only logged.
        dispatch(new CreateContainerOperation(parentId, containerName, getAccountId()));
    }

    @Override
    public void requestCopy(String[] filePaths, String pathToCopy, TargetOperationConflictResolution resolution) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public void requestMove(String fromPath, String[] sourceIds, String toPath, TargetOperationConflictResolution resolution) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public Userinfo.Aliases getAliases() {
        // Delegates to a static method of SmartDriveCommunicator, so the result does not come from
        // this client's communicator instance.
        return SmartDriveCommunicator.getAliases();
    }

    @Override
    public String performCreateUploadUriForFile(String containerId, UploadFile uriedFile, boolean isBackUp, boolean forceUpload) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public String performCreateUploadUriToOverwriteResource(String resId, long cSize, boolean isBackUp, boolean forceUpload) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public SmartDriveCommunicator getSmartDriveCommunicator() {
        // Returns the same communicator instance that every operation in this class runs through.
        return smartDriveCommunicator;
    }

    /**
     * Checks the filename locally first, so an invalid name fails before any server request. It
     * then makes two synchronous calls: one creates the file entry and returns an upload Uri, and
     * one streams the content from fileToUpload to that Uri.
     */
    @Override
    public void performUploadByUri(String containerId, Uri fileToUpload, String filename) throws SmartDriveException {
        final WinNameValidator.FileNameValidation fileNameValidation = WinNameValidator.getFileNameValidation(filename);
        if (fileNameValidation == WinNameValidator.FileNameValidation.INVALID_CHARACTERS) {
            // Any other validation result, apart from these two, lets the upload go ahead.
            throw new SmartDriveException(ErrorType.GENERAL_NAME_NOT_VALID, "'" + filename + "' is not a valid filename");
        } else if (fileNameValidation == WinNameValidator.FileNameValidation.TOO_LONG) {
            throw new SmartDriveException(ErrorType.GENERAL_FILENAME_TOO_LONG, "'" + filename + "' exceeds the max characters for a filename");
        }
        // The first attempt passes retry=false, which allows requestUpload one retry on a
        // conflict.
        final Uri uploadUri = requestUpload(containerId, filename, false);
        // The upload target is the Uri returned by the server, not the container id.
        final UploadByUriOperation operation = new UploadByUriOperation(uploadUri, fileToUpload, getAccountId());
        smartDriveCommunicator.performOperation(operation);
    }


    /**
     * Asks the server to create one file entry and returns its upload Uri. It recurses at most
     * once: for example, a first call with retry=false gets no Uri but one conflicted file, so it
     * calls itself with retry=true. If that call returns one Uri, the Uri is used; if it conflicts
     * again, it throws NETWORK_RESPONSE_CONFLICT.
     */
    private Uri requestUpload(final String containerId, final String filename, final boolean retry) throws SmartDriveException {
        // Copied into a mutable ArrayList because the operation takes an ArrayList, not the
        // fixed-size list from singletonList.
        final ArrayList<String> filesToCreate = new ArrayList<>(Collections.singletonList(filename));
        final CreateFilesFromExternalUrisOperation createFilesOp = new CreateFilesFromExternalUrisOperation(containerId, filesToCreate, retry, getAccountId());
        smartDriveCommunicator.performOperation(createFilesOp);

        final Map<String, Uri> uploadUris = createFilesOp.getUploadUris();

        // Only one filename was requested, so exactly one entry counts as success. Any other
        // count, including zero, falls through to the conflict checks.
        if (uploadUris.size() == 1) {
            return uploadUris.values().iterator().next();
        }

        // No upload Uri and no conflict leaves no known cause, so this is reported as UNKNOWN and
        // not retried.
        if (createFilesOp.getConflictedFiles().isEmpty()) {
            throw new SmartDriveException(ErrorType.UNKNOWN);
        }

        // The retry flag is passed into the operation as well, so the second attempt is a
        // different request, not a repeat of the first.
        if (retry) {
            throw new SmartDriveException(ErrorType.NETWORK_RESPONSE_CONFLICT);
        } else {
            return requestUpload(containerId, filename, true);
        }
    }

    private AccountId getAccountId() {
        return smartDriveCommunicator.getAccountId();
    }


    @Override
    public String generateOrderBy(SortOrder sortOrder) {
        // Ignores the sortOrder argument. Rows are grouped by resourceType in ascending order,
        // then sorted by upper-cased name using the locale-aware collation of Android SQLite. For
        // example, "apple" and "Banana" sort as apple, Banana within the same type.
        return "resourceType ASC, " + "UPPER(name) COLLATE LOCALIZED ASC";
    }

    @Override
    public SortOrder getCurrentSortOrder(String containerId) {
        // Always NAME_ASC, which matches the fixed clause from generateOrderBy.
        return SortOrder.NAME_ASC;
    }

    @Override
    public int getDisplayMode(String containerId) {
        // A fixed mode of 0 for every container, also used by loadContainer.
        return 0;
    }

    @Override
    public List<ResponseSearch> searchForRootBackupFolder() {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public List<ResponseSearch> searchForBackupFolders(String uniqueRootNameRotation, String folder) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public boolean isFileInDirectory(String filename, String directoryId, String parentDir) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public Map<String, ResponsePartialInfoCompact> createContainer(String parentDir, String countryFolder) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public void setCustomProperties(String containerId, int displayMode) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public void storeSortOrder(String containerId, SortOrder sortOrder) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public void storeDisplayMode(String containerId, int displayMode) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public ShareDetail performGetShare(String shareId) {
        throw new UnsupportedOperationException("not implemented yet and will never be");
    }

    @Override
    public void performSyncShares() {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public ShareDetail performCreateShare(String resourceName, String containerId) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public void performDeleteShare(String shareId) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public void requestDeleteShares(List<String> shareIds) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public void performUpdateShare(ShareDetail shareDetail) {
        throw new UnsupportedOperationException("not implemented yet");
    }


    @Override
    public List<ResponseInfo> performFileSearch(String toSearch, String rootFolder) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public ResponsePagedSearch performGetPhotoTimeline(int skipEntries, int limit, Long cursorTime, TimelineSearchParams timelineSearchParams) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public ResponseDailyAggregation performGetDailyAggregationPhotoTimeline(Long cursorTime, TimelineSearchParams searchParams) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public ResponseGeoSearchSuggestionsAggregation getGeoSearchSuggestions(String query) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public ResponsePagedSearch performSearchLatestByCreationDateResource() {
        throw new UnsupportedOperationException("not implemented and will never be");
    }

    @Override
    public void performCreateConnectedShare(ConnectedShare connectedShare) {
        throw new UnsupportedOperationException("not implemented and will never be");
    }

    @Override
    public List<ResponseConnectedShare> performGetConnectedShares() {
        throw new UnsupportedOperationException("not implemented and will never be");
    }

    @Override
    public void performDeleteConnectedShares(String shareId) {
        throw new UnsupportedOperationException("not implemented and will never be");
    }

    @Override
    public void performUpdateConnectedShare(ConnectedShare connectedShare) {
        throw new UnsupportedOperationException("not implemented and will never be");
    }

    /**
     * shutdownNow interrupts a running operation and discards the queued ones. After this, request
     * methods that use dispatch do nothing, unless shutdown ran before any dispatch had created
     * the executor.
     */
    public void shutdown() {
        if (executorService != null) {
            executorService.shutdownNow();
        }
    }

}
