/*
 * Shows the folders of one account in a list loaded by a CursorLoader from MailProvider's folder
 * URI, leaving out the current folder and a fixed set of folder types. The tapped folder's id goes
 * to the parent fragment when it implements OnFolderChosenInterface, otherwise to the activity.
 * onCreate checks the host and the arguments, injects the tracker and reads both ids. onCreateView
 * builds the list and adapter, starts the loader and reports the screen to the tracker. Loader
 * results are swapped into the adapter, and the loader is destroyed together with the view.
 */
package com.meltarix.portal.ui.dialog;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.MailTrackerSections;

import de.web.mobile.android.mail.R;

import javax.inject.Inject;

/**
 * Dialog that allows the user to choose a folder.
 */
public class ChooseFolderDialogFragment extends DialogFragment
        implements AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Cursor> {
    public static final String TAG = "ChooseFolderDialogFragment";
    /**
     * Fixed once per process when the class loads, using MailProvider.getUniqueLoaderId.
     */
    private static final int LOADER_ID = MailProvider.getUniqueLoaderId();
    private static final String ACCOUNT_ID = "accountId";
    private static final String FOLDER_ID = "folderId";
    @Inject
    Tracker trackerHelper;
    /**
     * The id of the account whose folders are listed; it fills the first selection argument.
     */
    protected long accountId;
    private FolderListAdapterMoveTo adapter;
    /**
     * The id of the folder that is excluded; it fills the second selection argument.
     */
    private long currentFolderId;

    /*
     * @param accountId The id from which account the folders shall be shown in the dialog.
     * @param currentFolderId The id of the folder that is left out of the list.
     * @return The newly created instance of the {@link ChooseFolderDialogFragment}
     */
    public static ChooseFolderDialogFragment newInstance(final long accountId, final long currentFolderId) {
        final ChooseFolderDialogFragment chooseFolderDialogFragment = new ChooseFolderDialogFragment();
        Bundle args = new Bundle();
        args.putLong(ACCOUNT_ID, accountId);
        args.putLong(FOLDER_ID, currentFolderId);
        chooseFolderDialogFragment.setArguments(args);
        return chooseFolderDialogFragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Checks the host before anything else; the same parent-then-activity order is used in
        // onItemClick, so a callback target always exists.
        if (!(getParentFragment() instanceof OnFolderChosenInterface || getActivity() instanceof OnFolderChosenInterface)) {
            throw new IllegalStateException("Calling fragment or activity must implement OnFolderChosenInterface");
        }

        if (getArguments() == null) {
            throw new IllegalArgumentException("Arguments missing");
        }
        ComponentProvider.getApplicationComponent().inject(this);

        // Both ids are read after the null check, so missing arguments fail with a clear exception
        // instead of a NullPointerException.
        accountId = getArguments().getLong(ACCOUNT_ID);
        currentFolderId = getArguments().getLong(FOLDER_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.dialog_choose_folder, container, false);

        ListView lv = (ListView) v.findViewById(R.id.listView);
        lv.setOnItemClickListener(this);
        lv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        lv.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        lv.setLongClickable(true);
        lv.setFastScrollEnabled(true);
        lv.setScrollingCacheEnabled(true);
        lv.setSaveEnabled(true);
        lv.setEmptyView(v.findViewById(R.id.emptyLayout));
        // The adapter is created before initLoader, because initLoader can call onLoadFinished
        // right away when the loader already has data.
        adapter = new FolderListAdapterMoveTo(requireActivity());

        // initLoader reuses an existing loader with this id instead of starting a new query.
        LoaderManager.getInstance(this).initLoader(LOADER_ID, null, this);
        lv.setAdapter(adapter);

        getDialog().setTitle(R.string.choose_folder_title);
        trackerHelper.callTracker(MailTrackerSections.MOVETARGETFOLDER);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroyed with the view, so the next view gets a new loader and its cursor goes into the
        // new adapter.
        LoaderManager.getInstance(this).destroyLoader(LOADER_ID);
    }


    /**
     * Callback. Handles a click on a {@link View} item in the list of folders, i.e. selecting a
     * folder.
     *
     * @see AdapterView.OnItemClickListener
     */
    @Override
    public void onItemClick(AdapterView<?> list, View view, int position, long id) {
        // The parent fragment wins if both it and the activity implement the interface; the id
        // passed on is the adapter's id for the tapped row.
        if (getParentFragment() instanceof OnFolderChosenInterface) {
            ((OnFolderChosenInterface) getParentFragment()).onFolderChosen(id);
        } else {
            ((OnFolderChosenInterface) requireActivity()).onFolderChosen(id);
        }
        dismiss();
    }

    //----------------------------------------------------------------------------------------------
    // Part of LoaderManager.LoaderCallbacks
    //----------------------------------------------------------------------------------------------

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
        Uri uri = MailProvider.getFolderUri(getActivity());

        // Account id, current folder id, then the folder types left out of the list
        String[] args = new String[]{
                String.valueOf(accountId),
                String.valueOf(currentFolderId),
                String.valueOf(2),
                String.valueOf(4),
                String.valueOf(1),
                String.valueOf(9),
                String.valueOf(10),
                String.valueOf(11),
                String.valueOf(12),
                String.valueOf(13),
                String.valueOf(14)
        };

        // The columns the adapter reads; sorting_path is also the sort key used below.
        String[] projection = new String[]{
                "_id",
                "account_id",
                "type",
                "name",
                "depth",
                "sorting_path"
        };

        // The placeholders are bound from args in order: 11 values for 2 plus 9 question marks.
        String selectionClause = "account_id=? AND _id!=? AND type NOT IN (?,?,?,?,?,?,?,?,?)";

        // Rows are sorted in ascending order by sorting_path.
        return new CursorLoader(requireContext(), uri, projection, selectionClause, args, "sorting_path");
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Skips the adapter update once the fragment has been removed, for example when the reset
        // comes during teardown.
        if (isAdded()) {
            adapter.changeCursor(null);
        }
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        if (isAdded()) {
            // changeCursor closes the adapter's previous cursor when it swaps in the new one.
            adapter.changeCursor(data);
        }
    }

    /**
     * Callback interface for receiving the new folder id.
     */
    public interface OnFolderChosenInterface {
        /**
         * Receives the id of the folder row the user tapped.
         */
        void onFolderChosen(long folderId);
    }


}
