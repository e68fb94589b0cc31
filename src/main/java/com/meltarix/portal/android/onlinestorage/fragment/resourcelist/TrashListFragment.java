/*
 * Shows the trash as a resource list and lets the user empty it after a confirmation. onCreate
 * injects dependencies and subscribes to confirmation events tagged
 * EMPTY_TRASH_CONFIRMATION_EVENT_TAG. The empty-trash menu item opens a ConfirmationDialogFragment
 * carrying that tag, and a CONFIRMED event from the bus triggers requestEmptyTrash on the client.
 * onCreateView builds the trash navigation manager, which onViewCreated then passes to the content
 * and file-actions managers, so those two callbacks must run in that order. The subscription lives
 * in disposables from onCreate until onDestroy.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogFragment;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.Tagable;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class TrashListFragment extends ResourceListWithOptionsMenuFragment implements Tagable {

    public static final String TAG = "TrashListFragment";
    /**
     * Also used by UiManager.showEmptyTrashDialog, so both dialogs share the tag that
     * observeEmptyTrashConfirmationDialog subscribes to.
     */
    public static final String EMPTY_TRASH_CONFIRMATION_EVENT_TAG = "EMPTY_TRASH_CONFIRMATION_TAG";

    @Inject
    ConfirmationDialogEventBus confirmationDialogEventBus;

    /**
     * Holds the confirmation-event subscription created in onCreate; it is disposed in onDestroy
     * so the bus stops calling into a destroyed fragment.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public TrashListFragment() {

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Injection must come before observeEmptyTrashConfirmationDialog, which reads
        // confirmationDialogEventBus; if the order were reversed, that field would still be null.
        ComponentProvider.getApplicationComponent().inject(this);

        // Without this the fragment's options menu, including the empty-trash item, would not be
        // offered.
        setHasOptionsMenu(true);

        // Subscribing in onCreate gives one subscription per fragment instance, and it stays
        // active while the view is destroyed and recreated.
        observeEmptyTrashConfirmationDialog();
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.cloud_no_fab_fragment, container, false);
        // Built from savedInstanceState and stored before onViewCreated and
        // setActionMenuItemsVisibility read it through getNavigationManager.
        NavigationManager navigationManager = new NavigationManagerFactory().restoreOrCreateTrash(getContext(), savedInstanceState);
        setNavigationManager(navigationManager);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // The content manager is set first because the file-actions manager on the next line takes
        // it through getContentManager.
        setContentManager(new ContentManager(getRecyclerView(), getNavigationManager(), getLoaderManager(), getUiManager(), new EmptyStateViewManager(getEmptyView()), getAdapter(), this, true));
        setFileActionsManager(new FileActionsManager(getNavigationManager(), getUiManager(), getContentManager()));
    }

    @Override
    public void onResume() {

        super.onResume();

        tracker.callTracker(TrackerSection.PI_TRASH);
    }

    @Override
    protected void setActionMenuItemsVisibility(final Menu menu) {

        super.setActionMenuItemsVisibility(menu);
        MenuItem item;
        // Empty trash is offered only when the navigation manager is at its root (isRoot true) and
        // is hidden in subfolders; search is always hidden here.
        boolean isRoot = getNavigationManager().isRoot();

        item = menu.findItem(R.id.menu_empty_trash);
        item.setVisible(isRoot);

        item = menu.findItem(R.id.menu_search);
        item.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {

        final boolean eventIsConsumed;

        if (item.getItemId() == R.id.menu_empty_trash) {

            // The user's answer does not come back as a return value; it arrives through the event
            // bus under this tag and is handled in observeEmptyTrashConfirmationDialog.
            final ConfirmationDialogFragment confirmationDialogFragment = ConfirmationDialogFragment.newInstance(
                getResources().getString(R.string.cloud_confirm_trash_delete_title),
                getResources().getString(R.string.cloud_confirm_trash_delete_message),
                getResources().getString(R.string.cloud_alert_okay),
                getResources().getString(R.string.cloud_alert_abort),
                EMPTY_TRASH_CONFIRMATION_EVENT_TAG);

            confirmationDialogFragment.show(getChildFragmentManager(), TAG);

            eventIsConsumed = true;

        } else {
            eventIsConsumed = super.onOptionsItemSelected(item);
        }

        return eventIsConsumed;
    }

    @Override
    public void onDestroy() {

        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public String getNavigationTag() {
        return TAG;
    }

    private void observeEmptyTrashConfirmationDialog() {

        // Subscribes on an io thread and delivers on the main thread. Only CONFIRMED events
        // trigger an action, and any other event is ignored. An error is logged, and it also ends
        // the RxJava stream, so later confirmations are not received.
        disposables.add(confirmationDialogEventBus.getEvents(EMPTY_TRASH_CONFIRMATION_EVENT_TAG)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {

                    if (ConfirmationDialogFragment.ConfirmationDialogEvent.CONFIRMED == event) {

                        // When getClient returns null, no request is sent and only a warning is
                        // logged.
                        final RestFSClient client = getClient();
                        if (client != null) {
                            client.requestEmptyTrash();
                        } else {
                            Timber.w("No RestFsClient -> Cannot empty trash");
                        }
                    }
                }, e -> Timber.w(e, "Failed to empty the trash")));
    }
}
