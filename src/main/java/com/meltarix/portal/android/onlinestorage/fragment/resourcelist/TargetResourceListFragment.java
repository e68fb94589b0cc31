/*
 * Shows a restricted resource list inside TargetOperationActivity, where the user picks a
 * destination folder for a copy or move, or picks a file when the operation is "select_file".
 * onCreateView reads the operation from the host activity; that operation hides the create-folder
 * button and decides whether openFile does anything. Rows use TargetViewHolder, built with the
 * activity's intent sources, and every row click goes to clickOnResource. Each up or down
 * navigation refreshes the path label. When an OperationFinishedEvent arrives for a copy or move,
 * the fragment sets the activity result and finishes on success, or shows an error snackbar.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.portal.android.onlinestorage.activity.TargetOperationActivity;
import com.meltarix.portal.android.onlinestorage.adapter.AbstractResourceViewHolder;
import com.meltarix.portal.android.onlinestorage.adapter.TargetViewHolder;
import com.meltarix.portal.android.onlinestorage.adapter.ViewHolderCreator;
import com.meltarix.portal.android.onlinestorage.adapter.selection.CloudSelectionTracker;
import com.meltarix.portal.android.onlinestorage.adapter.selection.EmptySelectionTracker;
import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePartialInfoCompact;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.event.OperationFinishedEvent;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractChildrenOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractRestFSOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.CopyResourcesOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.MoveResourcesOperation;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.utils.FileMode;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * The activity holding this fragment restricts actions that might be performed.
 */
public class TargetResourceListFragment extends BaseResourceListFragment {

    /**
     * Extra that carries the target resource id back to the caller after a successful move.
     */
    public static final String EXTRA_MOVE_TARGET = "EXTRA_MOVE_TARGET";

    private ImageView btnCreateFolder;

    /**
     * Operation name from the host activity; it stays null in any other host, which leaves the
     * create-folder button visible and makes openFile do nothing.
     */
    private String operation;

    private TextView currentPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The navigation manager is set only when getClient() returns a client.
        if (getClient() != null) {
            setNavigationManager(new NavigationManagerFactory().restoreOrCreateRoot(savedInstanceState));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cloud_fragment_target_operation, container, false);
        bindView(rootView);
        // This screen has no options menu.
        setHasOptionsMenu(false);

        // copy or move action, we need to initialize these things
        if (getActivity() instanceof TargetOperationActivity) {
            operation = ((TargetOperationActivity) getActivity()).getOperation();
        } else {
            // Only logged; operation stays null and the screen continues to load.
            Timber.e("TargetResourceFragment is expected to be in TargetOperationActivity only");
        }

        // Comparing from the constant side avoids a NullPointerException when operation is null.
        // INVISIBLE keeps the button's layout space, whereas GONE would not.
        if ("select_file".equals(operation)) {
            btnCreateFolder.setVisibility(View.INVISIBLE);
        } else {
            btnCreateFolder.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public CloudSelectionTracker createSelectionTracker() {
        return new EmptySelectionTracker();
    }

    @Override
    protected void updateTitle(String title) {
        // empty
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.callTracker(TrackerSection.PI_TARGET_LIST);
    }

    private void bindView(View rootView) {
        btnCreateFolder = rootView.findViewById(R.id.btnCreateFolder);
        currentPath = rootView.findViewById(R.id.currentPathTextView);
        // Both buttons are wired through bindView, so the path label and create-folder button
        // exist before onCreateView reads the operation.
        rootView.findViewById(R.id.btnFolderUp).setOnClickListener((View v) -> goUp());
        rootView.findViewById(R.id.btnCreateFolder).setOnClickListener((View v) -> onCreateFolder());
    }

    private ViewHolderCreator<?> createHolderCreator() {
        return new ViewHolderCreator<AbstractResourceViewHolder>() {
            @Override
            protected AbstractResourceViewHolder createHolder(View rootView, ListGlideRequestBuilderProvider glideRequestBuilderProvider) {
                // Requires TargetOperationActivity as host; unlike onCreateView, this cast has no
                // instanceof check.
                List intentSources = ((TargetOperationActivity) getActivity()).getIntentSources();

                // The click ignores the resource and mode passed in and reads the item at the
                // adapter position again.
                return new TargetViewHolder(rootView, getBreadcrumbActivity().isGetContentMode(), intentSources, glideRequestBuilderProvider,
                        (adapterPosition, resource, mode) -> clickOnResource(getAdapter().getItem(adapterPosition)));
            }

            @Override
            protected int getLayoutId() {
                return R.layout.cloud_row_base_file_list;
            }
        };
    }

    @Override
    protected ViewHolderCreator<?> getViewHolderCreator() {
        return createHolderCreator();
    }

    @Override
    public boolean isFileViewModeList() {
        // This picker always uses list mode, whatever view mode is chosen elsewhere.
        return true;
    }

    @Override
    public void openFile(Resource item) {
        // A file can be selected directly only for the select_file operation
        if ("select_file".equals(operation)) {
            openFile(item, FileMode.MODE_TARGET_FILE);
        }
    }

    private void updatePathInfo() {
        // The breadcrumb text of the current navigation position becomes the path label.
        String resourcePath = getNavigationManager().getBreadcrumbInfo();
        currentPath.setText(resourcePath);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContentManager(new ContentManager(
                recyclerView, getNavigationManager(), getLoaderManager(), getUiManager(),
                new EmptyStateViewManager(getEmptyView()), getAdapter(), this, false));
        setFileActionsManager(new FileActionsManager(getNavigationManager(), getUiManager(), getContentManager()));
        // Loads at once with a spinner, after both managers exist.
        reloadWithSpinner();
    }

    @Override
    public boolean goUp() {
        // The path label is refreshed whether or not going up succeeded.
        boolean upSuccessful = super.goUp();
        updatePathInfo();
        return upSuccessful;
    }

    @Override
    public void goDown(String resourceId, String resourceName) {
        super.goDown(resourceId, resourceName);
        updatePathInfo();
    }

    @SuppressWarnings("PMD.UnusedPrivateMethod")
    private void onCreateFolder() {
        getFileActionsManager().showNewFolderDialog();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OperationFinishedEvent event) {
        // Events for any other operation type are ignored.
        AbstractRestFSOperation operation = event.getOperation();
        if (operation instanceof CopyResourcesOperation) {
            onCopyFinished((CopyResourcesOperation) operation);
        } else if (operation instanceof MoveResourcesOperation) {
            onMoveFinished((MoveResourcesOperation) operation);
        }
    }

    private void onCopyFinished(CopyResourcesOperation operation) {
        processResult(operation);
    }

    private void onMoveFinished(MoveResourcesOperation operation) {
        processResult(operation);
    }

    private void processResult(AbstractChildrenOperation<ResponsePartialInfoCompact> operation) {
        // The progress dialog is hidden before the isAdded check, even if the fragment has already
        // been detached.
        getUiManager().hideProgressDialog();

        // The error count selects the outcome: 0 means success and finish, a positive count shows
        // the item-name error, and a negative count shows the generic HTTP error.
        int errorsCount = operation.countMultipartErrors(operation.getResult());

        if (isAdded()) {
            if (errorsCount == 0) {

                // A move returns the target id in EXTRA_MOVE_TARGET; a copy returns RESULT_OK with
                // no data.
                if (operation instanceof MoveResourcesOperation) {
                    // notify caller on what target move was finished
                    getActivity().setResult(
                            Activity.RESULT_OK,
                            new Intent().putExtra(EXTRA_MOVE_TARGET,
                                    ((MoveResourcesOperation) operation).getTargetResourceId()));

                } else {
                    getActivity().setResult(Activity.RESULT_OK);
                }
                getActivity().finish();
            } else if (errorsCount > 0) {
                getUiManager().displaySnackbar(getResources().getString(R.string.cloud_error_item_name));
            } else {
                getUiManager().displaySnackbar(getResources().getString(R.string.cloud_error_http_generic));
            }
        }
    }
}
