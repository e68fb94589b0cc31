/*
 * Runs a copy or a move into a folder the user browses to. Callers start it from a fragment with
 * startActivityForCopy or startActivityForMove, which pack the operation name, the resources, the
 * source folder and whether that folder may be the target. The result returns to that fragment
 * under REQUEST_CODE_TARGET_OPERATION. onCreate sets the title from the operation and adds a
 * TargetResourceListFragment, and the confirm button checks the folder that list shows against the
 * source before handing the resource ids to GenericTargetOperationPerformer.
 */
package com.meltarix.portal.android.onlinestorage.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.BaseResourceListFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.TargetResourceListFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.targetoperation.GenericTargetOperationPerformer;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.TargetOperationConflictResolution;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Lets the user pick the folder to copy or move resources to. The pick runs the operation (name conflicts keep both
 * items); the list fragment closes the screen with RESULT_OK when the server reports success.
 */
public class TargetOperationActivity extends BaseFileListActivity {
    public static final String OPERATION_COPY = "copy";
    public static final String OPERATION_MOVE = "move";
    /**
     * Callers compare against this in onActivityResult to recognise this screen's result.
     */
    public static final int REQUEST_CODE_TARGET_OPERATION = 104;
    private static final String EXTRA_OPERATION = "operation";
    private static final String EXTRA_RESOURCES = "resources";
    private static final String EXTRA_SOURCE_FOLDER = "source_folder";
    private static final String EXTRA_SOURCE_FOLDER_ALLOWED = "source_folder_allowed";

    public static void startActivityForCopy(Fragment fragment, Collection<Resource> resources,
            @Nullable String sourceFolderId, boolean sourceFolderAllowedAsTarget) {
        start(fragment, OPERATION_COPY, resources, sourceFolderId, sourceFolderAllowedAsTarget);
    }

    public static void startActivityForMove(Fragment fragment, Collection<Resource> resources, @Nullable String sourceFolderId) {
        // A move always passes false, so moving resources into the folder they already sit in is
        // refused.
        start(fragment, OPERATION_MOVE, resources, sourceFolderId, false);
    }

    private static void start(Fragment fragment, String operation, Collection<Resource> resources,
            @Nullable String sourceFolderId, boolean sourceFolderAllowedAsTarget) {
        // requireContext throws if the fragment is not attached; the collection is copied because
        // putParcelableArrayListExtra takes only an ArrayList.
        Intent intent = new Intent(fragment.requireContext(), TargetOperationActivity.class)
                .putExtra(EXTRA_OPERATION, operation)
                .putParcelableArrayListExtra(EXTRA_RESOURCES, new ArrayList<>(resources))
                .putExtra(EXTRA_SOURCE_FOLDER, sourceFolderId)
                .putExtra(EXTRA_SOURCE_FOLDER_ALLOWED, sourceFolderAllowedAsTarget);
        // Started through the fragment, so the result goes to the fragment's onActivityResult.
        fragment.startActivityForResult(intent, REQUEST_CODE_TARGET_OPERATION);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(this);
        setContentView(R.layout.cloud_activity_target_operation);
        setupToolbar();
        // Any operation other than move, including a missing extra, is titled as copy;
        // performOperation makes the same choice.
        setTitle(OPERATION_MOVE.equals(getOperation()) ? R.string.cloud_move_to : R.string.cloud_copy_to);
        // Only on a fresh start; after recreation the fragment manager brings the list back.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new TargetResourceListFragment())
                    .commit();
        }
        // Set on every creation, including recreation, since click listeners are not restored with
        // view state.
        findViewById(R.id.btn_target_confirm).setOnClickListener(v -> performOperation());
    }

    public String getOperation() {
        return getIntent().getStringExtra(EXTRA_OPERATION);
    }

    /** The resources the operation works on; the list greys them out so they cannot be their own target. */
    public List<Resource> getIntentSources() {
        List<Resource> resources = getIntent().getParcelableArrayListExtra(EXTRA_RESOURCES);
        // A missing extra gives an empty list, and performOperation then sends no ids.
        return resources == null ? Collections.emptyList() : resources;
    }

    private void performOperation() {
        BaseResourceListFragment fragment = getContainerFragment();
        OnlineStorageAccount account = getAccountManager().getSelectedAccount();
        // Without a list fragment or a selected account the tap does nothing and shows no message.
        if (fragment == null || account == null) {
            return;
        }
        // The target is the folder the list is showing at the moment of the tap.
        String target = fragment.getNavigationManager().getCurrentBreadcrumbSegment().resourceId;
        String source = getIntent().getStringExtra(EXTRA_SOURCE_FOLDER);
        // With no source folder passed, equals(null) is false and any target is accepted. Example:
        // source A, browsing A: a copy allowed as target goes ahead, while a move shows
        // cloud_target_is_source.
        if (target.equals(source) && !getIntent().getBooleanExtra(EXTRA_SOURCE_FOLDER_ALLOWED, false)) {
            fragment.getFileActionsManager().getUiManager().displaySnackbar(getString(R.string.cloud_target_is_source));
            return;
        }
        List<Resource> resources = getIntentSources();
        // Only the resource ids are sent to the performer, in the order of the intent's list.
        String[] ids = new String[resources.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = resources.get(i).getResourceId();
        }
        // Name conflicts are resolved with RENAME; the request uses the selected account's REST
        // client and shows cloud_please_wait while it runs.
        new GenericTargetOperationPerformer(
                OPERATION_MOVE.equals(getOperation())
                        ? GenericTargetOperationPerformer.Operation.MOVE : GenericTargetOperationPerformer.Operation.COPY,
                ids, source, target)
                .performTargetOperation(account.getRestFsClient(), getSupportFragmentManager(),
                        getString(R.string.cloud_please_wait), null, TargetOperationConflictResolution.RENAME);
    }
}
