/*
 * Lists the accounts to pick from when an app widget is configured, with a fixed unified inbox row
 * above them. A CursorLoader queries the account URI and hands its cursor to the adapter. Account
 * clicks and the header click go to the host activity, which must implement
 * OnAccountSelectedListener. If the query returns no rows, the app is restarted at HostActivity in
 * a new task.
 */
package com.meltarix.portal.ui.appwidget.config;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.appwidget.config.adapter.AppWidgetAccountListAdapter;

import de.web.mobile.android.mail.R;

/**
 * Fragment that renders the list of account to choose when configuring
 * a new app widget.
 */
public class AppWidgetAccountConfigFragment extends Fragment
        implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final String TAG = AppWidgetAccountConfigFragment.class.getName();
    /**
     * One loader id per class, used by initLoader in onCreate and destroyLoader in onDestroy.
     */
    private static final int LOADER_ID = MailProvider.getUniqueLoaderId();

    private AppWidgetAccountListAdapter adapter;
    private OnAccountSelectedListener onAccountSelectedListener;

    /**
     * The arguments bundle is left empty.
     */
    public static AppWidgetAccountConfigFragment newInstance() {
        Bundle args = new Bundle();

        AppWidgetAccountConfigFragment fragment = new AppWidgetAccountConfigFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter starts without a cursor until onLoadFinished fills it; clicks go to the
        // listener set in onAttach, which runs before onCreate.
        adapter = new AppWidgetAccountListAdapter(
                getActivity(),
                null,
                accountId -> onAccountSelectedListener.onAccountSelected(accountId));
        // initLoader reuses a live loader with this id, or else calls onCreateLoader.
        LoaderManager.getInstance(this).initLoader(LOADER_ID, null, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the loader releases the cursor it holds once the fragment is gone.
        LoaderManager.getInstance(this).destroyLoader(LOADER_ID);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater,
            @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_widget_config_account_fragment, container, false);

        ListView accountListView = view.findViewById(R.id.account_list);
        initAccountsListView(inflater, accountListView);

        return view;
    }

    private void initAccountsListView(final LayoutInflater inflater,
            @NonNull final ListView accountListView) {
        // The header reuses the account row layout with the remove icon hidden, and it is added
        // before setAdapter.
        View unifiedItem = inflater.inflate(R.layout.account_list_item, accountListView, false);
        unifiedItem.findViewById(R.id.image_remove_account).setVisibility(View.GONE);
        ((TextView) unifiedItem.findViewById(R.id.accountName)).setText(R.string.integrated_inbox_title);
        unifiedItem.setOnClickListener(v -> onAccountSelectedListener.onUnifiedInboxSelected());
        accountListView.addHeaderView(unifiedItem);

        accountListView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host activity does not implement the
        // interface.
        onAccountSelectedListener = (OnAccountSelectedListener) context;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(final int i, final Bundle bundle) {
        Uri uri = MailProvider.getAccountUri(requireContext());
        // Queries all columns with no selection and the default order.
        return new CursorLoader(requireContext(), uri, null, null, null, null);
    }

    @Override
    public void onLoadFinished(@NonNull final Loader<Cursor> cursorLoader,
            final Cursor cursor) {
        // A null or empty cursor means there are no accounts, so HostActivity starts with NEW_TASK
        // and CLEAR_TASK, replacing the task that holds this screen. The isAdded check keeps
        // requireActivity from throwing on a detached fragment.
        if (cursor != null && cursor.getCount() != 0) {
            adapter.changeCursor(cursor);
        } else {
            if (isAdded()) {
                Intent intent = new Intent(getActivity(), HostActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                requireActivity().startActivity(intent);
            }
        }
    }

    @Override
    public void onLoaderReset(@NonNull final Loader<Cursor> cursorLoader) {
        // Clearing the cursor drops the adapter's reference to data the loader is about to
        // release.
        adapter.changeCursor(null);
    }

    /**
     * Implemented by the host activity and reached through the cast in onAttach.
     */
    public interface OnAccountSelectedListener {
        void onAccountSelected(long accountId);

        void onUnifiedInboxSelected();
    }
}
