/*
 * Child list fragment of SmartDriveDialogFragment that shows the contents of the parent's current
 * container. It asks the parent for the current resource URI, the file-selection mode and the
 * SmartDriveCommunicator. It feeds cursor rows to FileSelectInsertViewHolder through a
 * CursorRecyclerViewAdapter and reports clicks back: containers go to openContainer, everything
 * else to fileSelected. The parent's refresh calls performLoad, which runs the base class load and
 * then asks the server to sync the container when online. The parent calls refresh after this view
 * is created, on every resume and after each path change. The REST client is created lazily and
 * shut down on detach.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.resourcebrowser;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltarix.portal.android.lib.recyclerviewadapter.CursorRecyclerViewAdapter;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.SlimRestFSClientImpl;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType;

/**
 * This fragment provides the resource list shown inside SmartDriveDialogFragment.
 */
public class SimpleResourcesFragment extends AbstractResourceContainerFragment implements FileSelectInsertViewHolder.OnItemClickListener {

    /**
     * The parent uses this tag to add this fragment to its child fragment manager and to find it
     * again.
     */
    public static final String TAG = "SimpleResourcesFragment";

    private TextView emptyTxtTitleView;
    private TextView emptyTxtDescriptionView;
    private ImageView emptyIconView;
    private View emptyView;
    private View emptyHeaderEntry;

    private CursorRecyclerViewAdapter<FileSelectInsertViewHolder> adapter;

    private SlimRestFSClientImpl client;

    /**
     * The argument bundle is empty; the container to show is read from the parent at runtime.
     */
    public static SimpleResourcesFragment getInstance() {
        SimpleResourcesFragment simpleResourcesFragment = new SimpleResourcesFragment();
        Bundle args = new Bundle();
        simpleResourcesFragment.setArguments(args);

        return simpleResourcesFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The empty-state views are kept in fields so the base class can reach them through the
        // getters below.
        View view = inflater.inflate(R.layout.cloud_dialog_fragment_container, container, false);

        emptyView = view.findViewById(R.id.empty_state_container);
        emptyHeaderEntry = view.findViewById(R.id.empty_header_entry);
        emptyTxtTitleView = view.findViewById(R.id.empty_state_title);
        emptyTxtDescriptionView = view.findViewById(R.id.empty_state_description);
        emptyIconView = view.findViewById(R.id.empty_state_avd);
        // This fragment contributes no menu; the folder-creation item comes from the parent.
        setHasOptionsMenu(false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initList runs before the base implementation, so getCursorAdapter already returns the
        // adapter by then. The parent refresh afterwards starts the first load for the current
        // path.
        initList();

        super.onViewCreated(view, savedInstanceState);

        getParent().refresh();
    }

    public void initList() {
        emptyHeaderEntry.setVisibility(View.GONE);

        final LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        // The adapter starts without a cursor, so the list is empty until a cursor is supplied.
        adapter = new CursorRecyclerViewAdapter<FileSelectInsertViewHolder>(null, true) {
            @Override
            public void onBindViewHolder(FileSelectInsertViewHolder holder, Cursor cursor) {
                holder.update(cursor);
            }

            @NonNull
            @Override
            public FileSelectInsertViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = layoutInflater.inflate(R.layout.cloud_core_row_base_file_list, parent, false);
                // The mode is read from the parent for each new holder; it is fixed for the
                // parent's lifetime, so all holders agree.
                final boolean allowSelectFiles = getParent().allowSelectFiles();
                return new FileSelectInsertViewHolder(SimpleResourcesFragment.this, view, SimpleResourcesFragment.this, allowSelectFiles);
            }
        };

        getRecyclerView().setAdapter(adapter);
    }

    /**
     * The cast requires this fragment to be hosted as a child of SmartDriveDialogFragment. Any
     * other parent throws ClassCastException, and no parent gives null, which fails on the first
     * call.
     */
    private SmartDriveDialogFragment getParent() {
        return (SmartDriveDialogFragment) getParentFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the current container, so returning to the screen shows fresh data.
        getParent().refresh();
    }

    @Override
    protected String getCurrentResourceUri() {
        return getParent().getCurrentResourceUri();
    }

    /**
     * Created on first use and shared by triggerRefresh and the parent's onCreateFolder. After
     * onDetach clears it, the next call builds a new one.
     */
    @Override
    public RestFSClient getClient() {
        if (client == null) {
            client = new SlimRestFSClientImpl(getParent().getSmartDriveCommunicator());
        }

        return client;
    }

    /**
     * When offline nothing is requested and the list keeps what the loader provides. When online,
     * the server sync is requested for the parent's current container and down sync is flagged.
     */
    protected void triggerRefresh() {
        ConnectivityManagerWrapper connectivityManagerWrapper = new ConnectivityManagerWrapper(getActivity());

        if (connectivityManagerWrapper.isConnectedToInternet()) {
            RestFSClient client = getClient();
            final String currentResourceUri = getParent().getCurrentResourceUri();
            client.requestContainerSync(currentResourceUri);
            setRequestDownSync(true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Shut down and cleared so a later getClient, after reattaching, builds a fresh client
        // instead of reusing a shut-down one.
        if (client != null) {
            client.shutdown();
            client = null;
        }
    }

    @Override
    protected TextView getEmptyTextTitleView() {
        return emptyTxtTitleView;
    }

    @Override
    protected TextView getEmptyTextDescriptionView() {
        return emptyTxtDescriptionView;
    }

    @Override
    protected ImageView getEmptyIconView() {
        return emptyIconView;
    }

    @Override
    protected View getEmptyView() {
        return emptyView;
    }

    @Override
    protected CursorRecyclerViewAdapter getCursorAdapter() {
        return adapter;
    }

    @Override
    protected int getPrimaryLoaderId() {
        return 0;
    }


    /**
     * The parent's refresh calls this with restartLoader true on every path change, so each
     * navigation also triggers a server sync.
     */
    @Override
    public void performLoad(String resourceId, boolean restartLoader) {
        super.performLoad(resourceId, restartLoader);
        triggerRefresh();
    }

    @Override
    public void onItemClicked(int adapterPosition) {
        // Columns are looked up by name on the row at the clicked position.
        Cursor cursor = getCursorAdapter().getItem(adapterPosition);
        ResourceType resourceType = ResourceType.fromCursor(cursor);
        String resourceURI = cursor.getString(cursor.getColumnIndex("resourceURI"));
        String resourceName = cursor.getString(cursor.getColumnIndex("name"));
        String metaEtag = cursor.getString(cursor.getColumnIndex("metaETag"));

        // Both container kinds open a level: the parent pushes the segment onto its path and
        // reloads this list for it.
        final boolean isContainer = ResourceType.CONTAINER == resourceType || ResourceType.ALIASCONTAINER == resourceType;
        if (isContainer) {
            getParent().openContainer(resourceURI, resourceName, metaEtag);
        } else {
            // Size and thumbnail URI are only read for non-containers, whose selection is handed
            // to the activity.
            long fileSize = cursor.getLong(cursor.getColumnIndex("size"));
            String thumbnailURI = cursor.getString(cursor.getColumnIndex("thumbnailURI"));

            getParent().fileSelected(resourceURI, resourceName, thumbnailURI, fileSize);
        }
    }
}
