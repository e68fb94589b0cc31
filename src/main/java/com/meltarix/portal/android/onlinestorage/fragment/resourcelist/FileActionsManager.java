/*
 * Carries out a list screen's file actions through the selected account's RestFSClient, always on
 * the folder at the top of the NavigationManager's breadcrumb path. The constructor has the
 * application component inject the service fields, while the navigation, UI and content managers
 * are passed in. Prompts for uploads, renames and new folders go through the UiManager, copy and
 * move hand off to TargetOperationActivity, and downloads go to TransferHelper. Actions that need
 * the client do nothing when no account is selected. The onAction methods return whether the
 * action ran right away.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.activity.TargetOperationActivity;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper;
import com.meltarix.portal.android.onlinestorage.utils.IntentResolver;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Runs the file actions of a list screen on the folder it shows: upload of picked files, create folder, rename,
 * copy and move (through the target picker), move to trash (delete for good in the trash) and download.
 */
public class FileActionsManager {
    /**
     * These fields are package-visible so the members injector can assign them from outside the
     * class; they stay null until the inject call in the constructor has run.
     */
    @Inject
    Context context;
    @Inject
    NetworkUtils networkUtils;
    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;
    @Inject
    RxCommandExecutor rxCommandExecutor;
    @Inject
    SystemPermission systemPermission;
    @Inject
    Tracker tracker;
    @Inject
    public TransferHelper transferHelper;

    private final NavigationManager navigationManager;
    private final UiManager uiManager;
    private final ContentManager contentManager;

    public FileActionsManager(NavigationManager navigationManager, UiManager uiManager, ContentManager contentManager) {
        // Injection runs before the managers are stored, so the service fields are set once the
        // constructor returns.
        ComponentProvider.getApplicationComponent().inject(this);
        this.navigationManager = navigationManager;
        this.uiManager = uiManager;
        this.contentManager = contentManager;
    }

    @Nullable
    private RestFSClient getClient() {
        // The account is looked up on every call, so the client always belongs to the account
        // selected at that moment; the result is null when no account is selected.
        OnlineStorageAccount account = onlineStorageAccountManager.getSelectedAccount();
        return account == null ? null : account.getRestFsClient();
    }

    private String getCurrentFolderId() {
        // The last breadcrumb is the folder shown. It is the parent folder for uploads, renames
        // and trash requests, and the source folder for copy and move.
        return navigationManager.getCurrentBreadcrumbSegment().resourceId;
    }

    private boolean isInTrash() {
        // This compares the root of the path, not the current folder, so any subfolder opened
        // inside the trash still counts as trash.
        return Contract.SystemFolder.TRASH.getResourceId().equals(navigationManager.getRootBreadcrumbSegment().resourceId);
    }

    private static String[] idsOf(List<Resource> resources) {
        // The list order is kept: resources with ids a and b give [a, b], and an empty list gives
        // an empty array.
        String[] ids = new String[resources.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = resources.get(i).getResourceId();
        }
        return ids;
    }

    /** Uploads the files the system picker returned into the folder shown. */
    public void onFilePicked(Fragment fragment, Intent data) {
        List<Uri> uris = IntentResolver.getUris(data);
        OnlineStorageAccount account = onlineStorageAccountManager.getSelectedAccount();
        // Nothing is uploaded when the picker returned no uris or when no account is selected.
        if (uris.isEmpty() || account == null) {
            return;
        }
        // The upload goes to the folder shown at the time of the pick, under the selected
        // account's id.
        uiManager.uploadOrShowConflicts(getCurrentFolderId(), uris, false, account.getAccountId(), false);
    }

    /**
     * Moves the resources to the trash, or deletes them for good when the list is the trash.
     *
     * @param itemCount the number of items of the whole folder
     */
    public boolean onActionDelete(List<Resource> resources, int itemCount) {
        RestFSClient client = getClient();
        // Returns false without sending any request when no account is selected or the selection
        // is empty.
        if (client == null || resources.isEmpty()) {
            return false;
        }
        if (isInTrash()) {
            // In the trash, each resource gets its own delete request, while the move to trash
            // below sends all ids in a single request.
            for (Resource resource : resources) {
                client.requestDeleteFromTrash(resource.getResourceId(), getCurrentFolderId());
            }
        } else {
            // Only the move to trash is tracked; deletions from the trash are not.
            tracker.callTracker(TrackerSection.ITEM_DELETE);
            client.requestMoveToTrash(getCurrentFolderId(), idsOf(resources));
        }
        return true;
    }

    public boolean onActionCopy(Fragment fragment, List<Resource> resources) {
        // The activity gets a new ArrayList holding the same resources, not the caller's list
        // itself.
        TargetOperationActivity.startActivityForCopy(fragment, new ArrayList<>(resources), getCurrentFolderId(), false);
        return true;
    }

    public boolean onActionMove(Fragment fragment, List<Resource> resources) {
        TargetOperationActivity.startActivityForMove(fragment, new ArrayList<>(resources), getCurrentFolderId());
        return true;
    }

    /**
     * Starts the download when the app may write to the shared storage; otherwise asks for the permission, and the
     * fragment starts the download once it is granted.
     */
    public boolean onActionDownload(BaseResourceListFragment fragment, List<Resource> resources) {
        // Returns true only when the download was handed to TransferHelper; otherwise only the
        // permission request is made.
        if (systemPermission.isWritePermissionGranted()) {
            transferHelper.startDownload(resources);
            return true;
        }
        fragment.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                BaseResourceListFragment.REQUEST_EXTERNAL_STORAGE_FOR_DOWNLOAD_MANAGER);
        return false;
    }

    public boolean onActionRename(@Nullable Resource resource) {
        // A null resource returns false and shows no dialog.
        if (resource == null) {
            return false;
        }
        uiManager.showRenameDialog(resource, getCurrentFolderId());
        return true;
    }

    public UiManager getUiManager() {
        return uiManager;
    }

    /** Asks for the name of a new folder inside the folder shown. */
    public void showNewFolderDialog() {
        uiManager.showNewFolderDialog(getCurrentFolderId());
    }

    /**
     * The parent id comes from the caller rather than from the folder shown now; nothing happens
     * without a selected account.
     */
    public void onCreateFolder(String parentFolderId, String name) {
        RestFSClient client = getClient();
        if (client != null) {
            client.requestCreateContainer(parentFolderId, name);
        }
    }

    /**
     * Unlike onCreateFolder, this reads the parent from the folder shown at the time of the call.
     */
    public void onRename(String resourceId, String newName) {
        RestFSClient client = getClient();
        if (client != null) {
            client.requestRename(resourceId, getCurrentFolderId(), newName);
        }
    }

    /**
     * This check and the two below only show a localized message in a snackbar; none of them sends
     * a request.
     */
    public void onNameIsNull() {
        uiManager.displaySnackbar(context.getString(R.string.cloud_name_is_empty));
    }

    public void onNameNotValid() {
        uiManager.displaySnackbar(context.getString(R.string.cloud_name_not_valid));
    }

    public void onNameTooLong() {
        uiManager.displaySnackbar(context.getString(R.string.cloud_name_too_long));
    }
}
