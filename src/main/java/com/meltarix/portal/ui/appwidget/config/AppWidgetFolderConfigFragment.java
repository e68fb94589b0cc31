/*
 * Shows the selected account's folders in a list and reports the tapped folder id to the hosting
 * activity. The host must implement both nested interfaces: one receives the selection, and the
 * other supplies the account id that the loader queries with. A CursorLoader reads the folder rows
 * and hands each new cursor to the adapter. The loader is destroyed together with the view, so
 * each new view queries again with the account selected at that time.
 */
package com.meltarix.portal.ui.appwidget.config;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.ui.appwidget.config.adapter.AppWidgetFolderListAdapter;

import de.web.mobile.android.mail.R;

/**
 * Lists the folders of the account chosen before, for picking the folder a widget shows.
 */
public class AppWidgetFolderConfigFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final String TAG = AppWidgetFolderConfigFragment.class.getName();

    /**
     * Computed once when the class loads and shared by every instance of the fragment.
     */
    private static final int LOADER_ID = MailProvider.getUniqueLoaderId();

    private AppWidgetFolderListAdapter adapter;
    private OnFolderSelectedListener onFolderSelectedListener;
    private AppConfigActivityInterface appConfigActivity;

    public static AppWidgetFolderConfigFragment newInstance() {
        AppWidgetFolderConfigFragment fragment = new AppWidgetFolderConfigFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException at attach time if the host activity lacks either
        // interface.
        onFolderSelectedListener = (OnFolderSelectedListener) context;
        appConfigActivity = (AppConfigActivityInterface) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_widget_config_folder_fragment, container, false);
        ListView folderList = view.findViewById(R.id.folder_list);
        adapter = new AppWidgetFolderListAdapter(requireActivity(),
                folderId -> onFolderSelectedListener.onFolderSelected(folderId));
        folderList.setAdapter(adapter);
        // initLoader reuses an existing loader with this id, so onCreateLoader, and with it the
        // account query, runs only when none exists.
        LoaderManager.getInstance(this).initLoader(LOADER_ID, null, this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroying the loader here makes the next onCreateView build a new one, which picks up a
        // changed account selection.
        LoaderManager.getInstance(this).destroyLoader(LOADER_ID);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // Selects the account's folders except virtual smart-inbox folders, ordered by
        // sorting_path; the account id is bound as a string argument, e.g. account 4 gives {"4"}.
        return new CursorLoader(requireContext(), MailProvider.getFolderUri(requireContext()), null,
                "account_id = ? AND is_smart_inbox_virtual_folder = 0",
                new String[]{String.valueOf(appConfigActivity.getSelectedAccountId())}, "sorting_path");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // changeCursor also closes the previous cursor.
        adapter.changeCursor(cursor);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Drops the adapter's cursor before the loader closes it.
        adapter.changeCursor(null);
    }

    public interface OnFolderSelectedListener {
        void onFolderSelected(long folderId);
    }

    public interface AppConfigActivityInterface {
        long getSelectedAccountId();
    }
}
