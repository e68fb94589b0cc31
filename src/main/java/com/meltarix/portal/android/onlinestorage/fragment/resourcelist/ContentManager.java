/*
 * Drives the content of one folder list. performLoad() restarts a cursor loader for the segment's
 * container and optionally requests a server sync of it. onLoadFinished() turns the cursor into
 * Resource objects for the adapter, picks between the failure, empty and content views, and
 * reports the outcome through publish(). That method also keeps the last ContentState for
 * getContentState(). Results belonging to a folder other than the navigation manager's current
 * breadcrumb are dropped, so quick folder changes cannot show stale rows. The account manager is
 * field-injected in the constructor, and every load needs an account to be selected.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.database.Cursor;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceAdapter;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.BreadcrumbSegment;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ContentState;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ResourceLoader;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Loads the folder a list screen shows: the local rows through a ResourceLoader (which follows the database, so a
 * server sync shows up by itself) and a sync of the folder with the server. Each result goes into the adapter, the
 * empty state is shown for an empty folder, and the listener hears the resulting ContentState.
 */
public class ContentManager implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * One loader slot per LoaderManager: restartLoader() replaces the previous load and destroy()
     * removes it. The value only needs to be unique within the LoaderManager that is passed in.
     */
    private static final int LOADER_ID = 4711;
    private static final String ARG_CONTAINER_ID = "container_id";

    /** Told of each load's outcome and the display mode stored for the folder. */
    public interface OnLoaderStateChangedListener {
        void onLoaderStateChanged(ContentState contentState, int requestedDisplayMode);
    }

    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    private final RecyclerView recyclerView;
    private final NavigationManager navigationManager;
    private final LoaderManager loaderManager;
    private final UiManager uiManager;
    private final EmptyStateViewManager emptyStateViewManager;
    private final ResourceAdapter adapter;
    private final OnLoaderStateChangedListener listener;
    private final boolean isTrash;
    /**
     * Starts as LOADING and changes only in publish() or resetContentState().
     */
    private ContentState contentState = ContentState.LOADING;

    public ContentManager(RecyclerView recyclerView, NavigationManager navigationManager, LoaderManager loaderManager,
            UiManager uiManager, EmptyStateViewManager emptyStateViewManager, ResourceAdapter adapter,
            OnLoaderStateChangedListener listener, boolean isTrash) {
        this.recyclerView = recyclerView;
        this.navigationManager = navigationManager;
        this.loaderManager = loaderManager;
        this.uiManager = uiManager;
        this.emptyStateViewManager = emptyStateViewManager;
        this.adapter = adapter;
        this.listener = listener;
        this.isTrash = isTrash;
        // Injection runs here so the account manager is set before getClient() can be called.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Nullable
    private RestFSClient getClient() {
        // Null when no account is selected; the selected account is looked up twice.
        return onlineStorageAccountManager.getSelectedAccount() == null ? null
                : onlineStorageAccountManager.getSelectedAccount().getRestFsClient();
    }

    /**
     * Shows the folder's local content and asks the server for its current state; the metadata sync is skipped
     * when the caller only wants the local rows.
     */
    public void performLoad(BreadcrumbSegment segment, boolean includingMetaData) {
        RestFSClient client = getClient();
        if (client == null) {
            // Without an account no loader starts and the empty state is left as it was; the
            // listener hears FAILURE with display mode 0.
            publish(ContentState.FAILURE, 0);
            return;
        }
        Bundle args = new Bundle();
        args.putString(ARG_CONTAINER_ID, segment.resourceId);
        // a new loader each time: a loader keeps the sort order it was made with (a changed order shows on reload)
        loaderManager.restartLoader(LOADER_ID, args, this);
        if (includingMetaData) {
            // The sync is asked for after the loader restarts. Because the loader follows the
            // database, synced rows arrive as a later onLoadFinished().
            client.requestContainerSync(segment.resourceId);
        }
    }

    /** Forgets the last outcome, so the next load counts as a first one. */
    public void resetContentState() {
        contentState = ContentState.LOADING;
    }

    public void destroy() {
        loaderManager.destroyLoader(LOADER_ID);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // Relies on an account still being selected, which performLoad() checked just before
        // restarting the loader.
        return getClient().loadContainer(args.getString(ARG_CONTAINER_ID));
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        ResourceLoader resourceLoader = (ResourceLoader) loader;
        // Drops results for a folder the user has left. For example, after moving from folder A to
        // folder B, a late cursor for A is ignored: the adapter, the views and the content state
        // stay as B set them.
        if (!resourceLoader.getContainerId().equals(navigationManager.getCurrentBreadcrumbSegment().resourceId)) {
            return;
        }
        List<Resource> resources = new ArrayList<>();
        // A null or empty cursor leaves the list empty, so the adapter is cleared in both cases.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                resources.add(new Resource(cursor));
            } while (cursor.moveToNext());
        }
        adapter.setList(resources);
        if (cursor == null) {
            // Failure shows only a message. The list is already empty, and its visibility is left
            // unchanged.
            emptyStateViewManager.showState(R.string.cloud_content_load_failure);
            publish(ContentState.FAILURE, resourceLoader.getDisplayMode());
        } else if (resources.isEmpty()) {
            if (isTrash) {
                emptyStateViewManager.showState(R.string.cloud_empty_trash, R.string.cloud_empty_trash_subtext,
                        R.drawable.cloud_avd_empty_trash);
            } else {
                emptyStateViewManager.showState(R.string.cloud_empty_folder, R.string.cloud_empty_folder_subtext,
                        R.drawable.cloud_avd_empty_folder);
            }
            // INVISIBLE rather than GONE keeps the list's layout space while the empty state
            // covers it.
            recyclerView.setVisibility(android.view.View.INVISIBLE);
            publish(ContentState.EMPTY, resourceLoader.getDisplayMode());
        } else {
            // Shows the list again, which an earlier empty result may have hidden.
            emptyStateViewManager.setVisible(false);
            recyclerView.setVisibility(android.view.View.VISIBLE);
            publish(ContentState.HAS_CONTENT, resourceLoader.getDisplayMode());
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // The adapter holds Resource objects copied from the cursor; clearing it empties the shown
        // list.
        adapter.clear();
    }

    private void publish(ContentState state, int displayMode) {
        // Stored before the listener runs, so a listener that calls getContentState() sees the new
        // state.
        contentState = state;
        listener.onLoaderStateChanged(state, displayMode);
    }

    public ContentState getContentState() {
        return contentState;
    }
}
