/*
 * Implements the RestFS client by turning each call into an operation object bound to the
 * communicator's account. Calls come in two styles: request methods put the operation into an
 * Intent and start QueueWorkerService through ServiceStarter, returning at once, while perform
 * methods run the operation on the calling thread through the SmartDriveCommunicator and may throw
 * SmartDriveException. Several operations are given a notification URI, built by
 * getContainerContentUri, for the container they affect. Per-container sort order and display mode
 * live as columns of the local resource table and are read back through the content resolver to
 * drive loadContainer and generateOrderBy. Bulk move and copy split their URI lists into batches
 * of at most MAX_RESOURCE_ARGUMENTS.
 */
package com.meltarix.portal.android.onlinestorage.restfsrepository;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Strings;
import com.meltarix.portal.android.lib.moduleintegrator.host.Directories;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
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
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseMetaInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePagedSearch;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePartialInfoCompact;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseSearch;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseUriInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ShareDetail;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Userinfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ResourceLoader;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractRestFSOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.CompoundOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.CopyResourcesOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.CreateContainerOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.CreateFilesFromExternalUrisOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.CreateShareOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.CreateSingleFileOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.DateFolderSearchOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.DeleteLocalResourcesOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.DeleteResourceFromTrashOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.DeleteShareOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.EmptyTrashOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.FileSearchOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.GetResourceOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.GetResourceWithParentsCompoundOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.GetShareOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.ListOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.MoveResourcesOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.OverwriteFileOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.SearchResourceInDirectoryOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.SearchRootBackUpFolderOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.SetAutobackupFolderPropertiesOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.SharesOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.UpdateDescriptionOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.UpdateResourceNameOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.UpdateShareOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.UploadByUriOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.requestsmodel.UpdateShareRequestBody;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.GetDailyAggregationPhotoTimelineOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.GetGeoSearchSuggestionsAggregationOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.GetPhotoTimelineOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.SearchLatestByCreationDateResourceOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.TimelineSearchParams;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.share.CreateConnectedShareOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.share.DeleteConnectedSharesOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.share.GetConnectedSharesOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.share.UpdateConnectedShareOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.UploadFile;
import com.meltarix.portal.android.onlinestorage.service.QueueWorkerService;
import com.meltarix.portal.android.onlinestorage.service.ServiceStarter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Every operation built here is scoped to the account returned by getAccountId, so one instance
 * only ever acts on the account of the communicator it was given.
 */
public class FullRestFSClientImpl implements RestFSClient {

    /**
     * Intent extra key under which dispatch stores a single AbstractRestFSOperation for the queue
     * service.
     */
    public static final String KEY_RESTFS_OPERATION = "com.meltarix.portal.android.onlinestorage.KEY_RESTFS_OPERATION";
    /**
     * Separate extra key for compound operations, so single and compound operations never share an
     * extra slot in the Intent.
     */
    public static final String KEY_COMPOUND_OPERATION = "com.meltarix.portal.android.onlinestorage.KEY_COMPOUND_OPERATION";
    /**
     * Largest number of resource URIs sent in one move or copy operation; longer lists are cut
     * into batches of this size by splitStringArgs.
     */
    public static final int MAX_RESOURCE_ARGUMENTS = 100;

    /**
     * Alias given to the computed extension column; generateOrderBy sorts on this name, so it must
     * match the alias produced by extractExtensionColumn.
     */
    private static final String COLUMN_EXTRACTED_EXTENSION = "extracted_extension";
    /**
     * Context, Directories and ResourceHelper are filled by the injection call in the constructor,
     * so none of them can be used before the constructor has run that call.
     */
    @Inject
    Context context;

    @Inject
    Directories directories;

    @Inject
    ResourceHelper resourceHelper;

    /**
     * Runs every synchronous operation and supplies the account id; it is fixed for the life of
     * the instance.
     */
    private final SmartDriveCommunicator smartDriveCommunicator;

    public FullRestFSClientImpl(final SmartDriveCommunicator smartDriveCommunicator) {
        // Injection runs first so the injected fields are set before any other member of this
        // object is used.
        ComponentProvider.getApplicationComponent().inject(this);

        this.smartDriveCommunicator = smartDriveCommunicator;

        // A null communicator is rejected here because getAccountId and every perform method
        // dereference it.
        if (smartDriveCommunicator == null) {
            throw new IllegalArgumentException("You need to pass a valid instance of SmartDriveCommunicator");
        }
    }

    /**
     * Queues the operation for background work: the call returns once the service start is
     * requested, and results and errors are handled by the service, not by the caller.
     */
    private void dispatch(@NonNull final AbstractRestFSOperation operation) {
        final Intent intent = new Intent(context, QueueWorkerService.class);
        // The operation travels as an Intent extra, so it has to be a type that Intent can carry.
        intent.putExtra(KEY_RESTFS_OPERATION, operation);
        ServiceStarter.startService(context, intent);
    }

    private void dispatch(@NonNull final CompoundOperation operation) {
        final Intent intent = new Intent(context, QueueWorkerService.class);
        // The explicit cast selects the Parcelable overload of putExtra; a compound operation that
        // is not Parcelable fails here with a ClassCastException.
        intent.putExtra(KEY_COMPOUND_OPERATION, (Parcelable) operation);
        ServiceStarter.startService(context, intent);
    }

    /**
     * Builds a loader over the container's content URI; the sort order is read once here and
     * captured, so the order-by supplier keeps returning the same order for this loader, while the
     * display-mode supplier queries the database again on each call.
     */
    @Override
    public ResourceLoader loadContainer(@NonNull final String containerUri) {

        final Uri containerContentUri = getContainerContentUri(containerUri);
        final SortOrder currentSortOrder = getCurrentSortOrder(containerUri);

        // The extension projection is only added when sorting by type, because that is the only
        // order-by that refers to the extracted_extension column.
        ResourceLoader loader = new ResourceLoader(context,
                containerContentUri,
                currentSortOrder.isByType() ? extractExtensionColumn() : null,
                null,
                null,
                () -> generateOrderBy(currentSortOrder),
                () -> getDisplayMode(containerUri),
                containerUri, getAccountId());

        return loader;
    }

    // Projection that adds the file extension as an extra column, used for sorting by type
    private String[] extractExtensionColumn() {
        // Returns all columns plus the text after the last dot of name_normalized: replace drops
        // the dots, rtrim then strips every trailing character found in that dot-free set,
        // stopping at the last dot, and the outer replace removes that prefix. For
        // photo.backup.jpg the rtrim yields photo.backup. and the result is jpg; names without a
        // dot get NULL.
        return new String[] {" * ," + " " + "(SELECT CASE WHEN name_normalized LIKE '%.%' "
                + " THEN replace(name_normalized , rtrim(name_normalized , replace(name_normalized , '.', '')), '')"
                + " ELSE NULL" + " END) " + COLUMN_EXTRACTED_EXTENSION};
    }

    /**
     * Looks up the stored headerETag of the row whose resourceURI is the root alias; returns null
     * when the query gives no cursor or no row.
     */
    @Override
    public String getRootETag() {
        // Base URIs are initialised before use because getBaseResourceUri depends on them.
        Contract.initBaseUris(context);
        final Uri baseUri = Contract.getBaseResourceUri(getAccountId());
        Cursor cursor = null;
        String rootETag = null;
        try {
            cursor = context.getContentResolver()
                    .query(baseUri, new String[] {"headerETag"},
                            "resourceURI" + " = ?", new String[] {getAliases().getRoot()}, null);

            if (cursor != null && cursor.moveToFirst()) {
                rootETag = cursor.getString(cursor.getColumnIndex("headerETag"));
            }

        } finally {
            // The cursor is closed in finally so it is released even if the column lookup throws;
            // a null cursor is passed here when the query returned none.
            Io.closeQuietly(cursor);
        }

        return rootETag;
    }

    /**
     * Always sorts by resourceType ascending first, then by the chosen key, then by upper-cased
     * name with the LOCALIZED collation. For size descending the result is resourceType ASC, size
     * DESC, UPPER(name) COLLATE LOCALIZED ASC; for name descending it is resourceType ASC,
     * UPPER(name) COLLATE LOCALIZED DESC.
     */
    @Override
    public String generateOrderBy(@NonNull final SortOrder sortOrder) {

        final StringBuilder orderByBuilder = new StringBuilder();
        orderByBuilder.append("resourceType").append(" ASC");

        final String sortOrderAsLocalSrting = sortOrder.isAscending() ? " ASC" : " DESC";

        // Only the first matching branch adds a key; an order that matches none of them falls
        // through to the name key alone.
        if (sortOrder.isBySize()) {
            orderByBuilder.append(", ")
                    .append("size")
                    .append(sortOrderAsLocalSrting);
        } else if (sortOrder.isByCreationDate()) {
            orderByBuilder.append(", ")
                    .append("creationMillis")
                    .append(sortOrderAsLocalSrting);
        } else if (sortOrder.isByModificationDate()) {
            orderByBuilder.append(", ")
                    .append("modificationMillis")
                    .append(sortOrderAsLocalSrting);
        } else if (sortOrder.isByType()) {
            // Sorting by type relies on the loader having the extension column in its projection,
            // as set up in loadContainer.
            orderByBuilder.append(", ")
                    .append(COLUMN_EXTRACTED_EXTENSION)
                    .append(sortOrderAsLocalSrting);
        }

        // The name key follows the requested direction only when sorting by name; otherwise it is
        // a fixed ascending tie-breaker after the main key.
        final String sortString = sortOrder.isByName() ? sortOrderAsLocalSrting : " ASC";
        orderByBuilder.append(", UPPER(")
                .append("name")
                .append(") COLLATE LOCALIZED")
                .append(sortString);

        return orderByBuilder.toString();
    }

    /**
     * Builds the URI for a container's listing by adding a container segment and the container URI
     * under the account URI.
     */
    @Override
    public Uri getContainerContentUri(@NonNull final String containerUri) {

        Contract.initBaseUris(context);

        // appendEncodedPath adds the value without encoding it, so containerUri has to be already
        // in encoded form.
        return Contract.getURI(getAccountId())
                .buildUpon()
                .appendEncodedPath("container")
                .appendEncodedPath(containerUri)
                .build();
    }

    /**
     * Queues a fetch of a single resource; its notification URI is the listing of the given
     * container, not of the resource itself.
     */
    @Override
    public void requestResourceSync(@Nullable final String containerUri, @NonNull final String resourceUri) {
        final AbstractRestFSOperation<ResponseInfo> operation = new GetResourceOperation(resourceUri,
                null, getAccountId(), directories.getModuleFilesDir());
        operation.setNotificationOnSyncURI(getContainerContentUri(containerUri));
        dispatch(operation);
    }

    /**
     * Runs synchronously and returns the fetched resource info, using the given container ETag for
     * the compound fetch of the resource with its parents.
     */
    @Override
    public ResponseInfo performResourceSync(@Nullable final String containerUri, @NonNull final String resourceUri,
                                            @NonNull final String containerETag) throws SmartDriveException {
        final GetResourceWithParentsCompoundOperation operation = new GetResourceWithParentsCompoundOperation(resourceUri, containerETag,
                getAccountId(), directories.getModuleFilesDir(), false);
        // The compound operation is run through its own performRequest with the communicator
        // rather than through performOperation.
        operation.performRequest(smartDriveCommunicator);
        return operation.getResult();
    }

    /**
     * Queues the compound fetch with the last flag true and no ETag; move, copy and trash requests
     * use this to schedule a refresh of the affected containers.
     */
    @Override
    public void requestContainerSync(@NonNull final String containerUri) {
        final GetResourceWithParentsCompoundOperation operation = new GetResourceWithParentsCompoundOperation(containerUri,
                null, getAccountId(), directories.getModuleFilesDir(), true);
        dispatch(operation);
    }

    /**
     * Lists a container on the calling thread; ETags from the database are used as a fallback, and
     * the container listing for resourceUri gets the notification.
     */
    @Override
    public ResponseInfo performContainerSync(@NonNull final String resourceUri, @NonNull final String containerUri) throws SmartDriveException {
        final AbstractRestFSOperation<ResponseInfo> operation = new ListOperation(resourceUri, containerUri,
                ETagResolution.ETAG_FROM_DB_AS_FALLBACK, getAccountId(), directories.getModuleFilesDir());
        operation.setNotificationOnSyncURI(getContainerContentUri(resourceUri));
        smartDriveCommunicator.performOperation(operation);
        return operation.getResult();
    }

    @Override
    public Userinfo.Aliases getAliases() {
        return SmartDriveCommunicator.getAliases();
    }

    /**
     * Goes through requestMove with the trash alias as target and no conflict resolution, so it
     * also queues a sync of the parent (when non-empty) and of the trash.
     */
    @Override
    public void requestMoveToTrash(@Nullable final String parentUri, @NonNull final String[] resourceUris) {
        requestMove(parentUri, resourceUris, getAliases().getTrash(), TargetOperationConflictResolution.NONE);
    }

    /**
     * Moves in batches of at most MAX_RESOURCE_ARGUMENTS on the calling thread; unlike the queued
     * variant it renames on conflict and queues no container syncs.
     */
    @Override
    public void performMoveToTrash(@Nullable final String parentUri, @NonNull final String[] resourceUris) throws SmartDriveException {
        for (final String[] arguments : splitStringArgs(resourceUris, MAX_RESOURCE_ARGUMENTS)) {
            final AbstractRestFSOperation<Map<String, ResponsePartialInfoCompact>> operation = new MoveResourcesOperation(arguments,
                    getAliases().getTrash(), getAccountId(), TargetOperationConflictResolution.RENAME.getValue());
            // Without a parent URI the batch runs with no notification URI.
            if (parentUri != null) {
                operation.setNotificationOnSyncURI(getContainerContentUri(parentUri));
            }
            smartDriveCommunicator.performOperation(operation);
        }
    }

    /**
     * Deletes one trashed resource by ETag in the background; the notification goes to the listing
     * of resourceUri.
     */
    @Override
    public void requestDeleteFromTrash(@NonNull final String etag, @NonNull final String resourceUri) {
        final AbstractRestFSOperation<Map<String, ResponsePartialInfoCompact>> deleteFromTrashOperation = new DeleteResourceFromTrashOperation(etag,
                getAccountId());
        deleteFromTrashOperation.setNotificationOnSyncURI(getContainerContentUri(resourceUri));
        dispatch(deleteFromTrashOperation);
    }

    /**
     * Same deletion as the queued variant, but run synchronously and always notifying the trash
     * listing.
     */
    @Override
    public void performDeleteFromTrash(@NonNull final String etag) throws SmartDriveException {
        final AbstractRestFSOperation<Map<String, ResponsePartialInfoCompact>> deleteFromTrashOperation = new DeleteResourceFromTrashOperation(etag,
                getAccountId());
        deleteFromTrashOperation.setNotificationOnSyncURI(getContainerContentUri(getAliases().getTrash()));
        smartDriveCommunicator.performOperation(deleteFromTrashOperation);
    }

    /**
     * Queues removal of all trash content, with the trash listing as notification target.
     */
    @Override
    public void requestEmptyTrash() {
        final AbstractRestFSOperation<ResponseInfo> emptyTrashOperation = new EmptyTrashOperation(getAliases().getTrash(), getAccountId());
        emptyTrashOperation.setNotificationOnSyncURI(getContainerContentUri(getAliases().getTrash()));
        dispatch(emptyTrashOperation);
    }

    /**
     * Queues removal of local copies of the given ETags; both the module cache and files
     * directories are passed, so the operation can reach copies in either place.
     */
    @Override
    public void requestDeleteLocalFiles(@NonNull final Set<String> etags, @Nullable final String containerUri) {
        final AbstractRestFSOperation<Void> deleteOperation = new DeleteLocalResourcesOperation(etags,
                containerUri, directories.getModuleCacheDir(), directories.getModuleFilesDir(), getAccountId());
        deleteOperation.setNotificationOnSyncURI(getContainerContentUri(containerUri));
        dispatch(deleteOperation);
    }

    /**
     * Queued rename; shares its operation setup with performRename through
     * getUpdateResourceNameOperation.
     */
    @Override
    public void requestRename(@NonNull final String etag,
                              @Nullable final String containerUri, @NonNull final String newName) {
        dispatch(getUpdateResourceNameOperation(etag, containerUri, newName));
    }

    /**
     * Synchronous rename built with the same helper as requestRename, so both paths set up the
     * operation identically.
     */
    @Override
    public void performRename(@NonNull final String etag,
                              @Nullable final String containerUri, @NonNull final String newName) throws SmartDriveException {
        final UpdateResourceNameOperation updateResourceNameOperation = getUpdateResourceNameOperation(etag,
                containerUri, newName);
        smartDriveCommunicator.performOperation(updateResourceNameOperation);
    }

    /**
     * Sets a resource description on the calling thread; no notification URI is set on this
     * operation.
     */
    @Override
    public void performUpdateDescription(@NonNull final String etag,
                              @Nullable final String description) throws SmartDriveException {
        final UpdateDescriptionOperation updateDescriptionOperation = new UpdateDescriptionOperation(
                etag, description, getAccountId());
        smartDriveCommunicator.performOperation(updateDescriptionOperation);
    }

    /**
     * Builds the rename operation; the notification URI is only attached when a container URI is
     * given.
     */
    private UpdateResourceNameOperation getUpdateResourceNameOperation(@NonNull final String etag,
                                                                       @Nullable final String containerUri, @NonNull final String newName) {
        final UpdateResourceNameOperation operation = new UpdateResourceNameOperation(etag, newName,
                getAccountId(), directories.getModuleFilesDir());
        if (containerUri != null) {
            operation.setNotificationOnSyncURI(getContainerContentUri(containerUri));
        }
        return operation;
    }

    /**
     * Runs the search for the root backup folder synchronously and returns the operation's result
     * list as is.
     */
    @Override
    public List<ResponseSearch> searchForRootBackupFolder() throws SmartDriveException {
        final AbstractRestFSOperation<List<ResponseSearch>> operation = new SearchRootBackUpFolderOperation(getAccountId());
        smartDriveCommunicator.performOperation(operation);
        return operation.getResult();
    }

    /**
     * Searches for backup folders by path and name and returns the operation's result list as is.
     */
    @Override
    public List<ResponseSearch> searchForBackupFolders(@NonNull final String path,
                                                       @NonNull final String name) throws SmartDriveException {
        final AbstractRestFSOperation<List<ResponseSearch>> operation = new DateFolderSearchOperation(getAccountId(), path, name);
        smartDriveCommunicator.performOperation(operation);
        return operation.getResult();
    }

    /**
     * Reports whether the directory holds a file with the expected name and SHA-256 sum, as
     * decided by the search operation's isFound.
     */
    @Override
    public boolean isFileInDirectory(@NonNull final String directoryUri, @NonNull final String expectedFileName,
                                     @NonNull final String sha256sum) throws SmartDriveException {

        final SearchResourceInDirectoryOperation operation = new SearchResourceInDirectoryOperation(getAccountId(),
                directoryUri, expectedFileName, sha256sum);

        smartDriveCommunicator.performOperation(operation);

        return operation.isFound();
    }

    /**
     * Creates a folder through the optimistic request path of the communicator and returns the
     * resulting map.
     */
    @Override
    public Map<String, ResponsePartialInfoCompact> createContainer(@NonNull final String parentUri, @NonNull final String name) throws SmartDriveException {
        final CreateContainerOperation operation = new CreateContainerOperation(parentUri, name, getAccountId());
        smartDriveCommunicator.performOptimisticOperationRequest(operation);

        final Map<String, ResponsePartialInfoCompact> result = operation.getResult();
        // A null result is turned into a SmartDriveException, so this method never returns null.
        if (result == null) {
            throw new SmartDriveException(ErrorType.NETWORK_RESPONSE_UNKNOWN_ERROR, "Network response is empty");
        }
        return result;
    }

    /**
     * Final, so the autobackup folder properties call cannot be overridden; it runs synchronously.
     */
    @Override
    public final void setCustomProperties(@NonNull final String backUpFolder, final int customProperties) throws SmartDriveException {
        final SetAutobackupFolderPropertiesOperation operation = new SetAutobackupFolderPropertiesOperation(getAccountId(), backUpFolder, customProperties);
        smartDriveCommunicator.performOperation(operation);
    }

    /**
     * The parent is given by ETag here, while createContainer receives a parent URI; both go to
     * the same operation constructor argument.
     */
    @Override
    public void requestCreateContainer(@NonNull final String parentETag, @NonNull final String name) {
        dispatch(new CreateContainerOperation(parentETag, name, getAccountId()));
    }

    /**
     * Copies in batches of at most MAX_RESOURCE_ARGUMENTS; each batch is a separate queued
     * operation with the same conflict resolution.
     */
    @Override
    public void requestCopy(@NonNull final String[] resourceUris,
                            @NonNull final String parentUri, @NonNull final TargetOperationConflictResolution targetOperationConflictResolution) {
        for (final String[] arguments : splitStringArgs(resourceUris, MAX_RESOURCE_ARGUMENTS)) {
            final CopyResourcesOperation operation = new CopyResourcesOperation(arguments,
                    parentUri, getAccountId(), targetOperationConflictResolution.getValue());
            dispatch(operation);
        }

        // One sync of the target is queued after all copy batches; with an empty list no batch is
        // queued but this sync still is.
        requestContainerSync(parentUri);
    }

    /**
     * Moves in queued batches; the previous parent, when non-empty, is used both as notification
     * target for each batch and as a container to sync afterwards.
     */
    @Override
    public void requestMove(@Nullable final String previousParentETag,
                            @NonNull final String[] resourceUris,
                            @NonNull final String parentUri,
                            @NonNull final TargetOperationConflictResolution conflictResolution) {

        for (final String[] arguments : splitStringArgs(resourceUris, MAX_RESOURCE_ARGUMENTS)) {
            final AbstractRestFSOperation<Map<String, ResponsePartialInfoCompact>> operation = new MoveResourcesOperation(arguments,
                    parentUri, getAccountId(), conflictResolution.getValue());

            // Null or empty previous parent means batches carry no notification URI.
            if (!Strings.isNullOrEmpty(previousParentETag)) {
                operation.setNotificationOnSyncURI(getContainerContentUri(previousParentETag));
            }
            dispatch(operation);
        }

        // Syncs are queued after the batches: the previous parent first when present, then the
        // target.
        if (!Strings.isNullOrEmpty(previousParentETag)) {
            requestContainerSync(previousParentETag);
        }
        requestContainerSync(parentUri);
    }

    /**
     * Splits the array into consecutive slices of at most argumentsPerContainer items, keeping
     * order. For 250 URIs and 100 per slice: 250 / 100 = 2, the remainder 50 adds one, giving
     * slices 0 to 99, 100 to 199 and 200 to 249. An empty array yields no slices.
     */
    private String[][] splitStringArgs(@NonNull final String[] resourceUris, final int argumentsPerContainer) {
        int numberOfContainers = resourceUris.length / argumentsPerContainer;
        if (resourceUris.length % argumentsPerContainer > 0) {
            numberOfContainers++;
        }
        final String[][] subArrays = new String[numberOfContainers][];
        for (int i = 0; i < numberOfContainers; i++) {
            // The end index is capped at the array length so the last slice holds only the
            // remaining items.
            subArrays[i] = Arrays.copyOfRange(resourceUris, i * argumentsPerContainer, Math.min((i + 1) * argumentsPerContainer, resourceUris.length));
        }

        return subArrays;
    }

    /**
     * Uploads in two steps: first a file entry with the display name is created in the target
     * directory to obtain upload URIs, then the content at the local URI is sent to the obtained
     * URI.
     */
    @Override
    public void performUploadByUri(@NonNull String targetDirectoryUri, @NonNull Uri uri,
                                   @NonNull String displayName) throws SmartDriveException {
        // The name list is a fresh mutable ArrayList holding just the one display name.
        final CreateFilesFromExternalUrisOperation createFilesFromExternalOperation = new CreateFilesFromExternalUrisOperation(
                targetDirectoryUri, new ArrayList<>(Collections.singletonList(displayName)), true, getAccountId());
        smartDriveCommunicator.performOperation(createFilesFromExternalOperation);
        final Map<String, Uri> uploadUriMap = createFilesFromExternalOperation.getUploadUris();

        // Anything other than exactly one upload URI ends the method quietly, with no upload and
        // no exception.
        if (uploadUriMap.size() != 1) {
            return;
        }

        // With exactly one entry in the map, the first key of its key array is that entry, and its
        // value is the upload target.
        final Uri smartboxUploadUri = uploadUriMap.get(Objects.requireNonNull(uploadUriMap.keySet().toArray())[0]);
        final AbstractRestFSOperation<ResponseUriInfo> uploadByUriOperation = new UploadByUriOperation(smartboxUploadUri, uri, getAccountId());
        smartDriveCommunicator.performOperation(uploadByUriOperation);
        final ResponseUriInfo uploadByUriResponse = uploadByUriOperation.getResult();

        Timber.i("performUploadByUri:%s", uploadByUriResponse);
    }

    /**
     * Creates a single file entry under the parent and returns its upload URI, or null when the
     * operation produced no upload resource.
     */
    @Override
    public String performCreateUploadUriForFile(@NonNull String parentUri, @NonNull UploadFile file,
                                                boolean ignoreDbEtag, boolean lastModifiedExists) throws SmartDriveException {

        final CreateSingleFileOperation createFileOperation = new CreateSingleFileOperation(parentUri,
                file.getDisplayedName(), file.length(), true, ignoreDbEtag, lastModifiedExists, getAccountId());
        smartDriveCommunicator.performOperation(createFileOperation);

        if (createFileOperation.getUploadResource() == null) {
            return null;
        }

        return createFileOperation.getUploadResource().getUploadUri();
    }

    /**
     * Requests an upload URI for replacing the resource with the given ETag and size; returns null
     * when the operation has no result.
     */
    @Override
    public String performCreateUploadUriToOverwriteResource(@NonNull String etag, long fileSize,
                                                boolean ignoreDbEtag, boolean lastModifiedExists) throws SmartDriveException {

        final AbstractRestFSOperation<ResponseMetaInfo> operation =
                new OverwriteFileOperation(etag, fileSize, ignoreDbEtag, getAccountId(), lastModifiedExists);
        smartDriveCommunicator.performOperation(operation);

        if (operation.getResult() == null) {
            return null;
        }

        return operation.getResult().uploadURI;
    }

    @Override
    public SmartDriveCommunicator getSmartDriveCommunicator() {
        return smartDriveCommunicator;
    }

    /**
     * Every operation is bound to this account id, taken fresh from the communicator on each call.
     */
    private AccountId getAccountId() {
        return smartDriveCommunicator.getAccountId();
    }

    /**
     * Reads the stored sort_order of the container row; the method falls back to name ascending
     * when the URI is null, there is no row, or the stored value is null.
     */
    @Override
    public SortOrder getCurrentSortOrder(String containerUri) {
        String sortOrder = SortOrder.NAME_ASC.getValue();
        if (containerUri != null) {
            Cursor cursor = null;
            try {
                final Uri baseUri = Contract.getBaseResourceUri(getAccountId());
                cursor = context.getContentResolver()
                        .query(baseUri, null, "resourceURI" + " = ?", new String[]{containerUri}, null);

                if (cursor != null && cursor.moveToFirst()) {
                    String storedSortOrder = cursor.getString(cursor.getColumnIndex("sort_order"));
                    if (storedSortOrder != null) {
                        sortOrder = storedSortOrder;
                    }
                }
            } finally {
                Io.closeQuietly(cursor);
            }
        }
        return SortOrder.fromString(sortOrder);
    }

    /**
     * Only updates the existing row for the container; if no row matches, the count is zero and
     * nothing is stored.
     */
    @Override
    public void storeSortOrder(@NonNull String containerUri, @NonNull SortOrder sortOrder) {
        final Uri baseUri = Contract.getBaseResourceUri(getAccountId());
        ContentValues values = new ContentValues();
        values.put("sort_order", sortOrder.getValue());

        // The number of updated rows is only logged, not returned or checked.
        int updateCount = context.getContentResolver().update(baseUri, values, "resourceURI" + " = ?", new String[]{containerUri});
        Timber.d("Stored sort order " + sortOrder  + " for " + containerUri + ", number of updates " + updateCount);
    }

    /**
     * Same update pattern as storeSortOrder, writing the display_mode column of the matching row.
     */
    @Override
    public void storeDisplayMode(@NonNull String containerUri, int displayMode) {
        final Uri baseUri = Contract.getBaseResourceUri(getAccountId());

        ContentValues values = new ContentValues();
        values.put("display_mode", displayMode);

        int updateCount = context.getContentResolver().update(baseUri, values,
                "resourceURI" + " = ?", new String[]{containerUri});
        Timber.d("Stored display mode " + displayMode + " for " + containerUri + ", number of updates " + updateCount);
    }

    /**
     * Returns the stored display_mode of the container row, or 0 when the URI is null or no row is
     * found.
     */
    @Override
    public int getDisplayMode(String containerUri) {
        int displayMode = 0;
        if (containerUri != null) {
            Cursor cursor = null;
            try {
                final Uri baseUri = Contract.getBaseResourceUri(getAccountId());
                cursor = context.getContentResolver()
                        .query(baseUri, null, "resourceURI" + " = ?", new String[]{containerUri}, null);

                if (cursor != null && cursor.moveToFirst()) {
                    displayMode = cursor.getInt(cursor.getColumnIndex("display_mode"));
                }
            } finally {
                Io.closeQuietly(cursor);
            }
        }
        return displayMode;
    }

    /**
     * Runs the share operation, then returns the share detail read from the local content resolver
     * by directory ETag rather than the operation's own result.
     */
    @Override
    public ShareDetail performGetShare(@NonNull String directoryEtag) throws SmartDriveException {
        final GetShareOperation operation = new GetShareOperation(getAccountId(), directoryEtag);
        smartDriveCommunicator.performOperation(operation);
        return resourceHelper.queryShareDetail(getAccountId(), context.getContentResolver(), directoryEtag);
    }

    @Override
    public void performSyncShares() throws SmartDriveException {
        final SharesOperation operation = new SharesOperation(getAccountId());
        smartDriveCommunicator.performOperation(operation);
    }

    /**
     * Creates the share with the given slug, then reads the detail back from the content resolver
     * the same way performGetShare does.
     */
    @Override
    public ShareDetail performCreateShare(@NonNull String directoryEtag, @NonNull String slug) throws SmartDriveException {
        final CreateShareOperation operation = new CreateShareOperation(getAccountId(), directoryEtag, slug);
        smartDriveCommunicator.performOperation(operation);
        return resourceHelper.queryShareDetail(getAccountId(), context.getContentResolver(), directoryEtag);
    }

    /**
     * Deletes one share synchronously; the notification URI is the account's share table, not a
     * container listing.
     */
    @Override
    public void performDeleteShare(@NonNull String shareEtag) throws SmartDriveException {
        final AbstractRestFSOperation<Object> operation = new DeleteShareOperation(getAccountId(), shareEtag);
        operation.setNotificationOnSyncURI(Contract.getBaseResourceShareUri(getAccountId()));
        smartDriveCommunicator.performOperation(operation);
    }

    /**
     * Queues one separate delete operation per ETag, each notifying the share table; an empty list
     * queues nothing.
     */
    @Override
    public void requestDeleteShares(@NonNull final List<String> shareEtags) {
        for (String shareEtag: shareEtags) {
            final AbstractRestFSOperation<Object> operation = new DeleteShareOperation(getAccountId(), shareEtag);
            operation.setNotificationOnSyncURI(Contract.getBaseResourceShareUri(getAccountId()));
            dispatch(operation);
        }
    }

    /**
     * Sends the updated share synchronously and notifies the share table.
     */
    @Override
    public void performUpdateShare(final ShareDetail share) throws SmartDriveException {
        final AbstractRestFSOperation<UpdateShareRequestBody> operation = new UpdateShareOperation(getAccountId(), share);
        operation.setNotificationOnSyncURI(Contract.getBaseResourceShareUri(getAccountId()));
        smartDriveCommunicator.performOperation(operation);
    }

    /**
     * Searches within the container for the pattern, which may be null, and returns the
     * operation's result list.
     */
    @Override
    public List<ResponseInfo> performFileSearch(String containerURI, @Nullable String searchPattern) throws SmartDriveException {
        final AbstractRestFSOperation<List<ResponseInfo>>  operation = new FileSearchOperation(getAccountId(), containerURI, searchPattern, true);
        smartDriveCommunicator.performOperation(operation);
        return operation.getResult();
    }

    /**
     * Fetches one page of the photo timeline, defined by page index, page size, start timestamp
     * and search parameters, and returns the page result.
     */
    @Override
    public ResponsePagedSearch performGetPhotoTimeline(int scrollPage, int itemsPerPage, Long pageStartTimestamp,
                                                       TimelineSearchParams timelineSearchParams) throws SmartDriveException {
        AbstractRestFSOperation<ResponsePagedSearch> operation = new GetPhotoTimelineOperation(getAccountId(),
                scrollPage, itemsPerPage, pageStartTimestamp, timelineSearchParams);
        smartDriveCommunicator.performOperation(operation);
        return operation.getResult();
    }

    /**
     * Returns the daily aggregation of the photo timeline from the given start timestamp with the
     * given search parameters.
     */
    @Override
    public ResponseDailyAggregation performGetDailyAggregationPhotoTimeline(Long pageStartTimestamp,
                                                       TimelineSearchParams timelineSearchParams) throws SmartDriveException {
        AbstractRestFSOperation<ResponseDailyAggregation> operation = new GetDailyAggregationPhotoTimelineOperation(
                getAccountId(), pageStartTimestamp, timelineSearchParams);
        smartDriveCommunicator.performOperation(operation);
        return operation.getResult();
    }

    /**
     * Returns place suggestions aggregated for the user's typed input.
     */
    @Override
    public ResponseGeoSearchSuggestionsAggregation getGeoSearchSuggestions(final String userInput) throws SmartDriveException {
        AbstractRestFSOperation<ResponseGeoSearchSuggestionsAggregation> operation =
                new GetGeoSearchSuggestionsAggregationOperation(getAccountId(), userInput);
        smartDriveCommunicator.performOperation(operation);
        return operation.getResult();
    }

    /**
     * Runs the search for the most recently created resources and returns the paged result.
     */
    @Override
    public ResponsePagedSearch performSearchLatestByCreationDateResource() throws SmartDriveException {
        AbstractRestFSOperation<ResponsePagedSearch> operation = new SearchLatestByCreationDateResourceOperation(getAccountId());
        smartDriveCommunicator.performOperation(operation);
        return operation.getResult();
    }

    /**
     * The connected-share calls run synchronously and set no notification URI, unlike the share
     * operations above.
     */
    @Override
    public void performCreateConnectedShare(@NonNull final ConnectedShare connectedShare) throws SmartDriveException {
        final CreateConnectedShareOperation operation = new CreateConnectedShareOperation(getAccountId(), connectedShare);
        smartDriveCommunicator.performOperation(operation);
    }

    @Override
    public List<ResponseConnectedShare> performGetConnectedShares() throws SmartDriveException {
        final AbstractRestFSOperation<List<ResponseConnectedShare>> operation = new GetConnectedSharesOperation(getAccountId());
        smartDriveCommunicator.performOperation(operation);
        return operation.getResult();
    }

    @Override
    public void performDeleteConnectedShares(@NonNull final String connectedShareEtag) throws SmartDriveException {
        final DeleteConnectedSharesOperation operation = new DeleteConnectedSharesOperation(getAccountId(), connectedShareEtag);
        smartDriveCommunicator.performOperation(operation);
    }

    @Override
    public void performUpdateConnectedShare(final ConnectedShare connectedShare) throws SmartDriveException {
        final UpdateConnectedShareOperation operation = new UpdateConnectedShareOperation(getAccountId(), connectedShare);
        smartDriveCommunicator.performOperation(operation);
    }
}
