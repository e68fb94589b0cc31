/*
 * Base fragment that binds a RecyclerView to a cursor loader. performLoad starts or restarts the
 * loader under the subclass's loader id. onCreateLoader asks getClient for the container at
 * getCurrentResourceUri. The finished cursor goes into getCursorAdapter, and the empty view
 * follows the row count. Subclasses supply the client, the views, the adapter and the loader id.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.resourcebrowser;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.lib.recyclerviewadapter.CursorRecyclerViewAdapter;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.SlimRestFSClientImpl;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;

/**
 * A list of one container's children, loaded from the local resource database through the
 * client's loader and shown by the subclass's cursor adapter; the empty view shows when the
 * container has no children once its sync came back.
 */
public abstract class AbstractResourceContainerFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String ARG_RESOURCE_ID = "resource_id";

    protected SlimRestFSClientImpl client;

    private RecyclerView recyclerView;

    /**
     * Set by subclasses through setRequestDownSync and cleared in onLoadFinished as soon as a
     * non-empty cursor arrives.
     */
    private boolean requestDownSync;

    protected abstract String getCurrentResourceUri();

    public abstract RestFSClient getClient();

    protected abstract TextView getEmptyTextTitleView();

    protected abstract TextView getEmptyTextDescriptionView();

    protected abstract ImageView getEmptyIconView();

    protected abstract View getEmptyView();

    protected abstract CursorRecyclerViewAdapter getCursorAdapter();

    protected abstract int getPrimaryLoaderId();

    protected RecyclerView getRecyclerView() {
        // Looked up lazily once per view and given a LinearLayoutManager on that first lookup;
        // before the view exists this returns null.
        if (recyclerView == null && getView() != null) {
            recyclerView = getView().findViewById(R.id.cloud_resource_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called only to bind the list and its layout manager as soon as the view exists.
        getRecyclerView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view, so the next view gets its own lookup instead of a stale list.
        recyclerView = null;
    }

    /**
     * Shows the given container: its loader is (re)started with it.
     */
    public void performLoad(String resourceId, boolean restartLoader) {
        Bundle args = new Bundle();
        args.putString(ARG_RESOURCE_ID, resourceId);
        LoaderManager loaderManager = LoaderManager.getInstance(this);
        // restartLoader discards any loader with this id and builds a new one. initLoader keeps an
        // existing loader and its last cursor, and creates one only if none exists.
        if (restartLoader) {
            loaderManager.restartLoader(getPrimaryLoaderId(), args, this);
        } else {
            loaderManager.initLoader(getPrimaryLoaderId(), args, this);
        }
    }

    protected void setRequestDownSync(boolean requestDownSync) {
        this.requestDownSync = requestDownSync;
    }

    protected boolean isRequestDownSync() {
        return requestDownSync;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // the parent's refresh hands over its path segment's name; the container shown is its current URI
        return getClient().loadContainer(getCurrentResourceUri());
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        getCursorAdapter().swapCursor(data);
        // A null cursor and zero rows both count as empty.
        boolean empty = data == null || data.getCount() == 0;
        if (getEmptyView() != null) {
            // A subclass may return no empty view; then only the adapter changes.
            getEmptyView().setVisibility(empty ? View.VISIBLE : View.GONE);
        }
        if (!empty) {
            // Only a non-empty result clears the flag; an empty one leaves it as it was.
            requestDownSync = false;
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Swapping in null lets the adapter drop the cursor the loader is giving up.
        getCursorAdapter().swapCursor(null);
    }
}
