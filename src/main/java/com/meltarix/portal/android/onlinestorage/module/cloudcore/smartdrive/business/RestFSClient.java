/*
 * Declares the operations on a remote file store: loading and syncing containers and resources,
 * copy, move, rename, trash and upload commands, connected and public shares, photo timeline and
 * search queries, and per-container view settings such as sort order and display mode. Several
 * operations come in two forms. The request form returns nothing and declares no checked
 * exception, while the perform form declares SmartDriveException and may return a response model.
 * So only the perform form lets a caller see a result or a failure through its signature.
 * getSmartDriveCommunicator exposes the communicator behind an implementation.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business;

import android.net.Uri;

import androidx.annotation.IntDef;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator;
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
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ResourceLoader;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.TimelineSearchParams;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.UploadFile;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("EmptyLineSeparator")
public interface RestFSClient {

    int DISPLAY_MODE_LIST = 0;

    int DISPLAY_MODE_GRID = 1;

    /**
     * The IntDef has source retention, so lint limits storeDisplayMode arguments and
     * getDisplayMode results to DISPLAY_MODE_LIST (0) or DISPLAY_MODE_GRID (1). At run time any
     * int still passes.
     */
    @IntDef({DISPLAY_MODE_LIST, DISPLAY_MODE_GRID})
    @Retention(RetentionPolicy.SOURCE)
    @interface DisplayMode {
    }

    ResourceLoader loadContainer(String containerId);

    void requestContainerSync(String containerId);

    void requestResourceSync(String contentUri, String containerURI);

    void requestCreateContainer(String parentResourceId, String name);

    /**
     * Copy and move take their arguments in different orders. Copy takes the bodies first and the
     * container second, while move takes the source container, then the bodies, then the target
     * container. The containers and bodies are all Strings, so a swapped argument still compiles.
     */
    void requestCopy(String[] bodyJSON, String containerUri, TargetOperationConflictResolution resolution);

    void requestMove(String containerUri, String[] bodyJSON, String targetContainerUri, TargetOperationConflictResolution policy);

    void requestMoveToTrash(String containerUri, String[] bodyJSON);

    void requestRename(String containerUri, String json, String resourcePath);

    Userinfo.Aliases getAliases();

    /**
     * Sort order and display mode are each read and stored per container id. generateOrderBy turns
     * a SortOrder into a String with no container involved.
     */
    SortOrder getCurrentSortOrder(String containerId);

    void storeSortOrder(String containerId, SortOrder sortOrder);

    String generateOrderBy(SortOrder sortOrder);

    String getRootETag();

    Uri getContainerContentUri(String containerUri);

    void storeDisplayMode(String containerId, @DisplayMode int displayMode);

    @DisplayMode
    int getDisplayMode(String containerId);



    //>>> OFFLINE support (keep on device)
    void requestDeleteLocalFiles(Set<String> toBeDeletedFiles, String containerUri);
    //<<< OFFLINE support (keep on device)

    ResponseInfo performResourceSync(String stringResourceId, String eTag, String etag) throws SmartDriveException;
    /**
     * Unlike requestContainerSync, this form takes an eTag, returns a ResponseInfo and reports
     * failure as SmartDriveException.
     */
    ResponseInfo performContainerSync(String containerId, String eTag) throws SmartDriveException;

    //>>>command operations:
    void performRename(String resourceId, String value, String resourcePath) throws SmartDriveException;
    /**
     * Unlike requestCreateContainer, this form returns its outcome as a map from String keys to
     * ResponsePartialInfoCompact values.
     */
    Map<String, ResponsePartialInfoCompact> createContainer(String parentResourceId, String name) throws SmartDriveException;
    void performMoveToTrash(String containerUri, String[]bodyJSON) throws SmartDriveException;
    void performUploadByUri(String containerResourceId, Uri contentUri, String preferredResourceName) throws SmartDriveException;
    void performUpdateDescription(String resourceId, String description) throws SmartDriveException;
    //<<<command operations

    //>>>connected shares:
    void performUpdateConnectedShare(ConnectedShare connectedShare) throws SmartDriveException;
    /**
     * Shares appear in two groups: connected shares, passed as ConnectedShare models, and share
     * details from performGetShare and performCreateShare. Deleting shares takes share URIs, one
     * at a time in performDeleteShare or as a list in requestDeleteShares.
     */
    void performSyncShares() throws SmartDriveException;
    List<ResponseConnectedShare> performGetConnectedShares() throws SmartDriveException;
    void performDeleteConnectedShares(String resourceUri) throws SmartDriveException;
    void requestDeleteShares(List<String> shareUriList);
    void performDeleteShare(String shareUri) throws SmartDriveException;
    void performCreateConnectedShare(ConnectedShare connectedShare) throws SmartDriveException;
    //<<<connected shares

    //>>>SmartSearchv2
    /**
     * Performs a file meta data search.
     */
    List<ResponseInfo> performFileSearch(String containerURI, String searchPattern) throws SmartDriveException;

    /**
     * sondDateBottomLimit here and searchDateBetweenLimit below are boxed Longs, unlike the int
     * year and month counts, so callers can pass null for them.
     */
    ResponsePagedSearch performGetPhotoTimeline(int lastYears, int maxMonths, Long sondDateBottomLimit, TimelineSearchParams timelineSearchParams) throws SmartDriveException;

    ResponseDailyAggregation performGetDailyAggregationPhotoTimeline(Long searchDateBetweenLimit, TimelineSearchParams timelineSearchParams) throws SmartDriveException;

    ResponsePagedSearch performSearchLatestByCreationDateResource() throws SmartDriveException;

    ResponseGeoSearchSuggestionsAggregation getGeoSearchSuggestions(String searchPattern) throws SmartDriveException;
    //<<<SmartSearchV2

    //>>>shares
    void performUpdateShare(ShareDetail share) throws SmartDriveException;

    /**
     * Both upload-URI methods return a String and take the same delta and smart flags. The
     * overwrite form targets an existing resource URI with a file size, the other a container id
     * plus an UploadFile.
     */
    String performCreateUploadUriToOverwriteResource(String resourceUri, long fileSize, boolean useDeltaUpload, boolean isSmartUpload) throws SmartDriveException;

    String performCreateUploadUriForFile(String containerId, UploadFile uploadFile, boolean useDeltaUpload, boolean isSmartUpload) throws SmartDriveException;

    ShareDetail performGetShare(String resourceReference) throws SmartDriveException;

    ShareDetail performCreateShare(String resourceReference, String optionalPin) throws SmartDriveException;
    //<<<shares

    void requestDeleteFromTrash(String containerUri, String resourceUri);

    /**
     * Empties the whole trash and takes no arguments. Single entries go through
     * requestDeleteFromTrash or performDeleteFromTrash.
     */
    void requestEmptyTrash();

    void performDeleteFromTrash(String resourceUri) throws SmartDriveException;

    List<ResponseSearch> searchForRootBackupFolder() throws SmartDriveException;

    List<ResponseSearch> searchForBackupFolders(String creator, String containerParent) throws SmartDriveException;

    void setCustomProperties(String containerResourceId, int customSortingIndex) throws SmartDriveException;

    boolean isFileInDirectory(String sampleResourceURI, String identificationDirectory, String containedDirectory) throws SmartDriveException;

    SmartDriveCommunicator getSmartDriveCommunicator();
}
