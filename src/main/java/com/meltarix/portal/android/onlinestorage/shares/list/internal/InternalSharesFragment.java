/*
 * Shows the signed-in account's internal shares as a selectable list inside one page of a
 * ViewPager, and wires the list to a ViewModel, a selection tracker and the EventBus. The
 * ViewModel's LiveData fills the adapter and drives the empty-state, network-error and
 * pull-to-refresh views. Every selection change goes through updateSelectionState, which opens or
 * closes a contextual action mode, shows the quick-share button only for exactly one item, and
 * toggles the drawer, bottom navigation and list padding. Lifecycle order matters: onCreate
 * injects dependencies, onCreateView binds views, onViewCreated builds the adapter and tracker,
 * and onActivityCreated attaches the ViewModel observers that use all of these. Between onStart
 * and onStop the fragment is registered on the EventBus, and it reacts to error and download
 * events only while page 0 is the current pager item.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.internal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.selection.SelectionTracker;
import androidx.recyclerview.selection.StorageStrategy;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.account.events.AccountAddedEvent;
import com.meltarix.portal.android.onlinestorage.account.events.GenericAccountEvent;
import com.meltarix.portal.android.onlinestorage.activity.ResourceBrowserActivity;
import com.meltarix.portal.android.onlinestorage.adapter.AbstractResourceViewHolder;
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionItemDetailsLookup;
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionSwipeRefreshCoordinator;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogFragment;
import com.meltarix.portal.android.onlinestorage.fragment.DownloadProgressDialogFragment;
import com.meltarix.portal.android.onlinestorage.fragment.OptionsMenuGuardian;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.EmptyStateViewManager;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileHandler;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.UiManager;
import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.MimeUtils;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity;
import com.meltarix.portal.android.onlinestorage.shares.list.LoadingState;
import com.meltarix.portal.android.onlinestorage.shares.list.SharesFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.adapter.InternalShareListAdapter;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.adapter.InternalShareListViewHolder;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.adapter.ViewHolderCreator;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.selection.InternalShareListItemKeyProvider;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.selection.InternalShareListSelectionTracker;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerActivity;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.utils.ActionModeTitleHandlerKt;
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;
import com.meltarix.portal.android.onlinestorage.utils.FileMode;
import com.meltarix.portal.android.onlinestorage.utils.FileUtils;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.DevicePerformanceIndicator;
import com.meltarix.portal.android.onlinestorage.widget.SwipeRefreshLayoutFixedEmptyView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

import meltarix.portal.ColoredSnackbar;

public class InternalSharesFragment extends Fragment {

    /**
     * Bundle key for a snapshot of the adapter's items. onSaveInstanceState writes it and
     * onViewCreated reads it, so the list can show again before any refresh finishes.
     */
    private static final String EXTRA_ITEMS_LIST = "EXTRA_ITEMS_LIST";

    /**
     * Passed to SharingPickerActivity.start in quickShare. onActivityResult compares against it to
     * tell the picker's result apart from other results.
     */
    private static final int REQUEST_CODE_SHARE_DIALOG = 51;

    /**
     * Passed as the last argument when the stop-sharing ConfirmationDialogFragment is created in
     * onStopSharingClicked.
     */
    static final String STOP_SHARE_CONFIRMATION_DIALOG_EVENT_BUS_TAG = "STOP_SHARE_CONFIRMATION_TAG";

    /**
     * This field and the other package-private fields down to internalSharesViewModelFactory are
     * filled by the inject(this) call in onCreate. No other lifecycle method may read them before
     * that call.
     */
    ExceptionHelper exceptionHelper;

    FileHandler fileHandler;

    DevicePerformanceIndicator devicePerformanceIndicator;

    Tracker tracker;

    HostApi hostApi;

    OnlineStorageAccountManager onlineStorageAccountManager;

    InternalSharesViewModelFactory internalSharesViewModelFactory;
    /**
     * Assigned in onActivityCreated. refreshShares, the observers and the EventBus handlers assume
     * it is already set.
     */
    private InternalSharesViewModel internalSharesViewModel;

    /**
     * Built in setupSelectionTracker during onViewCreated. The adapter's selection predicate reads
     * this field when it binds rows, not when the adapter is built.
     */
    private InternalShareListSelectionTracker selectionTracker;

    private SwipeRefreshLayoutFixedEmptyView swipeRefreshView;

    /**
     * The container handed to onCreateView. isFragmentCurrentlyVisibleInViewPager reads its
     * current item.
     */
    private ViewPager viewPager;

    private RecyclerView recyclerView;

    private CompositeDisposable disposables = new CompositeDisposable();

    private CoordinatorLayout fragmentRoot;

    private FloatingActionButton fabQuickShare;

    private InternalShareListAdapter adapter;

    private EmptyStateViewManager emptyStateViewManager;

    private UiManager uiManager;

    /**
     * Non-null only while the contextual action bar is open. showSelectionCount sets it, and the
     * page-change listener and onDestroyActionMode clear it.
     */
    private ActionMode currentActionMode;

    private SharesActionMode sharesActionMode;

    private HostActivityApi hostActivityApi;

    /**
     * Runs when the parent switches pages, so selection UI does not stay on screen for the other
     * tab. finish() ends in onDestroyActionMode, which also clears the selection.
     */
    private final SharesFragment.PageChangeListener pageChangeListener = () -> {
        if (currentActionMode != null) {
            currentActionMode.finish();
            currentActionMode = null;
        }
        if (fabQuickShare != null && fabQuickShare.isOrWillBeShown()) {
            fabQuickShare.hide();
        }
    };

    public static InternalSharesFragment newInstance() {
        return new InternalSharesFragment();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull final Menu menu, @NonNull final MenuInflater inflater) {
        // The menu is inflated only for a fragment nested in a parent that OptionsMenuGuardian
        // allows. setOptionsMenuVisibility separately stops this method from being called while
        // the list is empty.
        if (getParentFragment() != null) {
            if (OptionsMenuGuardian.isAllowedToAddOptionsMenu(getParentFragment(), hostApi.isAllInOne())) {
                inflater.inflate(R.menu.cloud_menu_sharelist_options, menu);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        // Select-all from the regular options menu. Any other item returns false so other handlers
        // can still process it.
        if (R.id.menu_select_all == item.getItemId()) {
            performAllItemsSelection();
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen first because later callbacks use the injected fields. One
        // SharesActionMode instance is reused for every action mode this fragment starts.
        ComponentProvider.getApplicationComponent().inject(this);
        sharesActionMode = new SharesActionMode();
    }

    private void setOptionsMenuVisibility() {
        // The options menu exists only when the adapter holds rows. For example, zero items gives
        // setHasOptionsMenu(false), which hides select-all.
        setHasOptionsMenu(adapter != null && adapter.getItemCount() > 0);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        internalSharesViewModel = ViewModelProviders.of(this, internalSharesViewModelFactory)
                .get(InternalSharesViewModel.class);
        // The ViewModel is initialized before initializeSharesLiveData subscribes to its LiveData.
        internalSharesViewModel.initialize();

        initializeSharesLiveData();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // result code 5 is reported by the sharing picker when sharing failed
        if (requestCode == REQUEST_CODE_SHARE_DIALOG && resultCode == 5) {
            ColoredSnackbar.make(getView(), getString(R.string.cloud_quick_share_failed), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Central reaction to any selection change. Example: with 1 selected, the action mode shows
     * "1" and the FAB appears; with 3 selected, the FAB hides because quickShare shares only a
     * single selected resource; with 0 selected, the action mode is finished and the drawer is
     * enabled again.
     */
    private void updateSelectionState() {
        final int selectedCount = selectionTracker.getSelectedResourcesCount();
        if (selectedCount > 0) {
            showSelectionCount(selectedCount);
            hostActivityApi.enableDrawer(false);

            if (selectedCount == 1) {
                if (fabQuickShare.isOrWillBeHidden()) {
                    fabQuickShare.show();
                }
            } else {
                if (fabQuickShare.isOrWillBeShown()) {
                    fabQuickShare.hide();
                }
            }
        } else {
            fabQuickShare.hide();
            hideSelectionCount();
            hostActivityApi.enableDrawer(true);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stays null when the hosting activity does not implement HostActivityApi.
        if (context instanceof HostActivityApi) {
            hostActivityApi = (HostActivityApi) context;
        }
    }

    /**
     * Padding and bottom navigation are restored only if an action mode was actually open;
     * otherwise they were never changed. Finishing the mode then goes through onDestroyActionMode.
     */
    private void hideSelectionCount() {
        if (hostActivityApi != null) {
            if (currentActionMode != null) {
                liftListView();
                hostActivityApi.showBottomNavigation();
            }
        }

        if (currentActionMode != null) {
            currentActionMode.finish();
        }
    }

    /**
     * The action mode is started only once and then reused. Later calls only update the title, and
     * invalidate() makes onPrepareActionMode recompute which action items are visible.
     */
    private void showSelectionCount(final int selectedCount) {

        if (currentActionMode == null) {
            currentActionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(sharesActionMode);
        }

        ActionModeTitleHandlerKt.selectedCount(currentActionMode, selectedCount, getResources());
        currentActionMode.invalidate();
        // The action bar replaces the bottom navigation, so the bottom padding kept for that bar
        // is removed.
        setListFullSize();
        hostActivityApi.hideBottomNavigation();
    }

    private void initializeSharesLiveData() {
        // All observers are tied to the view lifecycle owner, so they stop when the view is
        // destroyed and are added again with the next view. A null list is ignored and leaves the
        // current rows in place.
        internalSharesViewModel.getSharesList().observe(getViewLifecycleOwner(), sharesList -> {
            if (sharesList != null) {
                adapter.setList(sharesList);
                setOptionsMenuVisibility();
                setEmptyState(sharesList.isEmpty());
            }
        });
        internalSharesViewModel.getErrorState().observe(getViewLifecycleOwner(), exception -> {
            // Errors are shown only when this fragment is pager page 0, so a background tab does
            // not show error UI.
            if (isFragmentCurrentlyVisibleInViewPager()) {
                exceptionHelper.handleException(getActivity(), fragmentRoot, exception, getChildFragmentManager());
            }
        });
        internalSharesViewModel.getLoadingState().observe(getViewLifecycleOwner(), loadingState -> {
            // The spinner shows only for NETWORK_LOADING; every other state stops it.
            swipeRefreshView.setRefreshing(loadingState == LoadingState.NETWORK_LOADING);
            setNetworkErrorState(loadingState);
        });
        internalSharesViewModel.getStopShareConfirmationDialogEvent()
                .observe(getViewLifecycleOwner(), this::handleStopShareConfirmation);
    }

    /**
     * showState sets the texts and animation before setVisible reveals the view. The list and the
     * empty view are always shown opposite to each other.
     */
    private void setEmptyState(final boolean isResourceListEmpty) {
        if (isResourceListEmpty) {
            emptyStateViewManager
                    .showState(
                            R.string.cloud_empty_state_shares_title,
                            R.string.cloud_empty_state_shares_subtitle,
                            R.drawable.cloud_avd_empty_shares

                    );
        }

        emptyStateViewManager.setVisible(isResourceListEmpty);
        recyclerView.setVisibility(isResourceListEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * Acts only on NETWORK_ERROR. If the adapter still holds rows, for example restored ones,
     * those rows stay visible and the failure message appears only when there is nothing to show.
     * Other states leave the views unchanged.
     */
    private void setNetworkErrorState(final LoadingState loadingState) {
        if (loadingState == LoadingState.NETWORK_ERROR) {
            boolean isListEmpty = adapter.isEmpty();
            if (isListEmpty) {
                emptyStateViewManager.showState(R.string.cloud_content_load_failure);
            }
            emptyStateViewManager.setVisible(isListEmpty);
            recyclerView.setVisibility(isListEmpty ? View.GONE : View.VISIBLE);
        }
    }

    private void refreshShares() {
        internalSharesViewModel.refreshShares();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Precondition: the container is the hosting ViewPager. The cast fails for any other
        // parent.
        View layout = inflater.inflate(R.layout.cloud_fragment_shares_list, container, false);
        viewPager = (ViewPager) container;
        recyclerView = layout.findViewById(R.id.recycler_view);
        swipeRefreshView = layout.findViewById(R.id.pull_refresh_list);
        fragmentRoot = layout.findViewById(R.id.container_layout);
        fabQuickShare = layout.findViewById(R.id.fab_quick_share);
        fabQuickShare.setOnClickListener(view -> quickShare());

        swipeRefreshView.setView(recyclerView);
        swipeRefreshView.setOnRefreshListener(this::refreshShares);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Used by openFile to check connectivity and show a snackbar before a download starts.
        uiManager = new UiManager(getActivity(), fragmentRoot, getChildFragmentManager());

        return layout;
    }

    /**
     * The FAB is visible only when exactly one item is selected, so getSelectedResource refers to
     * that item. The selection is cleared right after the picker starts, and the picker's outcome
     * comes back through onActivityResult.
     */
    private void quickShare() {
        tracker.callTracker(TrackerSection.CREATE_SHARE_CLICKED);
        SharingPickerActivity.start(this, selectionTracker.getSelectedResource(), REQUEST_CODE_SHARE_DIALOG);
        deselectSelectedItems();
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initializeList creates selectionTracker, so it must run before the saved selection is
        // restored. The emptyStateViewManager must exist before onActivityCreated attaches the
        // observers that use it.
        initializeList();
        emptyStateViewManager = new EmptyStateViewManager(view);

        if (savedInstanceState != null) {
            // The selection is restored before the items. A missing item list is only logged, and
            // the list then waits for the next load.
            selectionTracker.onRestoreInstanceState(savedInstanceState);
            if (savedInstanceState.containsKey(EXTRA_ITEMS_LIST)) {
                adapter.setList(savedInstanceState.getParcelableArrayList(EXTRA_ITEMS_LIST));
            } else {
                Timber.e("savedInstanceState doens't contain expected elements");
            }
        }

    }

    private void initializeList() {
        final ListGlideRequestBuilderProvider glideRequestBuilderProvider = new ListGlideRequestBuilderProvider(this,
                R.drawable.cloud_shape_list_gray_background,
                R.dimen.cloud_file_thumb_size,
                R.dimen.cloud_listitem_grid_radius,
                devicePerformanceIndicator.isHighPerformingDevice());

        // The third argument marks a row as selected only if it is a Resource item whose resource
        // the tracker holds. Any other InternalShareListItem kind never reports as selected.
        adapter = new InternalShareListAdapter(
                glideRequestBuilderProvider,
                new ShareListItemViewHolderCreator(),
                item -> (item instanceof InternalShareListItem.Resource) && selectionTracker.isSelected(((InternalShareListItem.Resource) item).getResource())
        );
        recyclerView.setAdapter(adapter);

        setupSelectionTracker();
        setupSelectionSwipeRefreshCoordinator();
    }

    private void setupSelectionTracker() {
        // Uses the fragment's tag as the selection id. Keys come from the adapter through the key
        // provider, and string storage lets the selection be written into a Bundle.
        selectionTracker = new InternalShareListSelectionTracker(new SelectionTracker.Builder<>(
                getTag(),
                recyclerView,
                new InternalShareListItemKeyProvider(adapter),
                new SelectionItemDetailsLookup(recyclerView),
                StorageStrategy.createStringStorage()
        ).build(), adapter);
        setSelectionChangedListener();
    }

    private void setupSelectionSwipeRefreshCoordinator() {
        // The coordinator is created and coordinate() is called once. The instance is not stored.
        new SelectionSwipeRefreshCoordinator<>(
                selectionTracker,
                recyclerView,
                swipeRefreshView)
                .coordinate();
    }

    private void setSelectionChangedListener() {
        // A restored selection also goes through updateSelectionState, so after recreation the
        // action mode and FAB match the restored selection.
        selectionTracker.addObserver(new SelectionTracker.SelectionObserver() {
            @Override
            public void onSelectionChanged() {
                updateSelectionState();
            }

            @Override
            public void onSelectionRestored() {
                updateSelectionState();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // The guard prevents a second registration. Because onEvent(GenericAccountEvent) is
        // sticky, the most recent account event is delivered again at registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        ((SharesFragment) getParentFragment()).addPageChangeListener(pageChangeListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(GenericAccountEvent genericAccountEvent) {
        // Passes true only for an AccountAddedEvent and false for any other GenericAccountEvent.
        internalSharesViewModel.onAccountChanged(genericAccountEvent instanceof AccountAddedEvent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, then syncs the action mode and FAB with whatever selection the
        // tracker holds.
        refreshShares();
        updateSelectionState();
        emptyStateViewManager.animateIfVisible();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final DownloadProgressDialogFragment.DownloadFinishedEvent event) {
        // Ignored unless this tab is current, and also when the event carries no resource. Only
        // MODE_VIEW is handled; any other mode throws.
        if (isFragmentCurrentlyVisibleInViewPager()) {
            Resource resource = event.getResource();
            FileMode fileMode = event.getFileMode();
            if (resource != null) {
                if (fileMode == FileMode.MODE_VIEW) {
                    fileHandler.viewFile(
                            getActivity(),
                            resource,
                            adapter.getResourcesFromShareListItems(),
                            getContext().getResources().getDimensionPixelSize(R.dimen.cloud_file_thumb_size)
                    );
                } else {
                    throw new IllegalArgumentException("mode not supported");
                }
            }
        }
    }

    /**
     * The explicit updateSelectionState also refreshes the action-mode title and menu after the
     * bulk change.
     */
    private void performAllItemsSelection() {
        selectionTracker.selectAll();
        updateSelectionState();
    }

    private void deselectSelectedItems() {
        selectionTracker.clearSelection();
        updateSelectionState();
    }

    @Override
    public void onPause() {
        super.onPause();
        disposables.clear();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Saves the selection and copies the adapter's items into an ArrayList for
        // putParcelableArrayList.
        if (selectionTracker != null) {
            selectionTracker.onSaveInstanceState(outState);
        }
        outState.putParcelableArrayList(EXTRA_ITEMS_LIST, new ArrayList<>(adapter.getItems()));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        // Undoes the EventBus registration and the page-change listener added in onStart.
        EventBus.getDefault().unregister(this);
        ((SharesFragment) getParentFragment()).removePageChangeListener(pageChangeListener);

        super.onStop();
    }

    /**
     * Used while the action mode hides the bottom navigation.
     */
    private void setListFullSize() {
        if (fragmentRoot != null) {
            fragmentRoot.setPadding(0, 0, 0, 0);
        }
    }

    private void liftListView() {
        if (fragmentRoot != null) {
            // Restores the space reserved for the bottom navigation, taken from the
            // cloud_bottom_padding dimension.
            int bottomPadding = getBaseBottomPadding();
            fragmentRoot.setPadding(0, 0, 0, bottomPadding);
        }
    }

    private int getBaseBottomPadding() {
        return (int) getActivity().getResources().getDimension(R.dimen.cloud_bottom_padding);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SmartDriveException exception) {
        if (isFragmentCurrentlyVisibleInViewPager()) {
            exceptionHelper.handleException(getActivity(), fragmentRoot, exception, getChildFragmentManager());
        }
    }

    private boolean isFragmentCurrentlyVisibleInViewPager() {
        // This fragment counts as visible only when pager page 0 is selected.
        return viewPager.getCurrentItem() == 0;
    }

    /**
     * Builds the list's view holders and handles row clicks.
     */
    private class ShareListItemViewHolderCreator implements ViewHolderCreator<AbstractResourceViewHolder> {

        /**
         * Read once, when initializeList creates this object. openFile uses it to look for a local
         * copy of a resource.
         */
        final AccountId accountId = onlineStorageAccountManager.getSelectedAccountId();

        /**
         * A click on the file indicator toggles selection. A normal click does nothing while any
         * item is selected; otherwise it opens a folder in ResourceBrowserActivity or views the
         * file.
         */
        private final AbstractResourceViewHolder.OnItemClickListener onItemClickListener = (position, resource, isClickOnFileIndicator) -> {
            if (isClickOnFileIndicator) {
                selectionTracker.toggleSelection(resource);
            } else if (!selectionTracker.hasSelection()) {
                if (resource.isContainer()) {
                    ResourceBrowserActivity.startActivity(getActivity(), resource.getResourceId(),
                            resource.getName());
                } else {
                    openFile(resource, FileMode.MODE_VIEW);
                }
            }
        };

        @Override
        public AbstractResourceViewHolder create(ViewGroup parent, ListGlideRequestBuilderProvider glideRequestBuilderProvider) {
            return InternalShareListViewHolder.create(parent, glideRequestBuilderProvider, onItemClickListener);
        }

        /**
         * Images and videos in view mode are viewed directly even without a local copy; any other
         * file without a local copy goes through the connectivity check and download path.
         * Example: an uncached PDF in MODE_VIEW is not thumbnailable, so it is downloaded if a
         * system app handles its type.
         */
        private void openFile(@NonNull final Resource resource, @Nullable final FileMode mode) {
            boolean isFullyViewable;

            String mimeType = FileUtils.tryGettingSystemSupportedMimeType(getContext(), resource.getMimeType(), resource.getName());
            boolean canBeThumbnail = MimeUtils.isImage(mimeType) || MimeUtils.isVideo(mimeType);

            if (canBeThumbnail) {
                isFullyViewable = true;
            } else {
                isFullyViewable = false;
            }

            // Downloads only when no local file exists and the item is either not in view mode or
            // not an image or video.
            if (FileUtils.getFileForUri(accountId, resource) == null && (mode != FileMode.MODE_VIEW || !isFullyViewable)) {
                if (uiManager.performConnectionStateCheckAndShowSnackbar()) {
                    if (FileUtils.canHandleMimeType(getContext(), mimeType) && !"*/*".equalsIgnoreCase(mimeType)) {
                        downloadItem(resource, mode);
                    } else if (ResourceHelper.isTempResource(resource.getResourceId()) && resource.isContainer()) {
                        ColoredSnackbar
                                .make(getView(), R.string.cloud_error_open_folder, Snackbar.LENGTH_SHORT).show();
                    } else {
                        ColoredSnackbar
                                .make(getView(), R.string.cloud_error_open_file_unsupported_by_system, Snackbar.LENGTH_SHORT).show();
                    }
                }
            } else {
                // Reached for a local copy, or for an image or video in view mode. Only MODE_VIEW
                // is supported; any other mode throws.
                if (mode == FileMode.MODE_VIEW) {
                    fileHandler.viewFile(
                            getActivity(),
                            resource,
                            adapter.getResourcesFromShareListItems(),
                            getContext().getResources().getDimensionPixelSize(R.dimen.cloud_file_thumb_size)
                    );
                } else {
                    throw new IllegalArgumentException("mode not supported");
                }
            }
        }

        private void downloadItem(@NonNull final Resource resource, @Nullable final FileMode mode) {
            // Downloads with the resource's parent id and the requested mode.
            fileHandler.downloadResourceWithFragment(getActivity(), resource, resource.getParentResourceId(), mode);
        }

    }

    private void onStopSharingClicked() {
        int selectedCount = selectionTracker.getSelectedResourcesCount();

        // Plural strings follow the selection size. For example, 1 selected share and 3 selected
        // shares get different titles, messages and positive buttons, while the negative button
        // text stays fixed.
        ConfirmationDialogFragment confirmationDialog =
                ConfirmationDialogFragment.newInstance(
                        getResources().getQuantityString(R.plurals.cloud_stop_sharing_confirmation_title, selectedCount),
                        getResources().getQuantityString(R.plurals.cloud_stop_sharing_confirmation, selectedCount),
                        getResources().getQuantityString(R.plurals.cloud_stop_sharing_positive, selectedCount),
                        getResources().getString(R.string.cloud_stop_sharing_negative),
                        STOP_SHARE_CONFIRMATION_DIALOG_EVENT_BUS_TAG
                );

        confirmationDialog.show(getChildFragmentManager());
    }

    private void handleStopShareConfirmation(ConfirmationDialogFragment.ConfirmationDialogEvent event) {
        // Confirmed deletes the currently selected shares and then clears the selection. Canceled
        // only clears it, and any other event value is ignored.
        if (ConfirmationDialogFragment.ConfirmationDialogEvent.CONFIRMED == event) {
            internalSharesViewModel.deleteShares(selectionTracker.getSelectedResources());
            deselectSelectedItems();
        } else if (ConfirmationDialogFragment.ConfirmationDialogEvent.CANCELED == event) {
            deselectSelectedItems();
        }
    }

    /**
     * Callback for the contextual action bar: it fills the action menu, tints the status bar and
     * clears the selection when the bar closes.
     */
    private class SharesActionMode implements ActionMode.Callback {

        /**
         * -1 means the activity's status-bar color has not been saved yet. It is saved on the
         * first prepare and restored when the mode is destroyed.
         */
        private int defaultStatusBarColor = -1;

        //this methods is called when the action mode is created
        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            getActivity().getMenuInflater().inflate(
                    R.menu.cloud_menu_sharelist_actions, menu);
            // The mode starts on the first selection, so it is titled with 1. showSelectionCount
            // then sets the real count.
            ActionModeTitleHandlerKt.selectedCount(actionMode, 1, getResources());
            return true;
        }

        //this method is called every time the action mode is invalidated
        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            if (getActivity() != null) {
                if (defaultStatusBarColor == -1) {
                    defaultStatusBarColor = getActivity().getWindow().getStatusBarColor();
                }

                // Draws statusBarColor over the toolbar color, so the status bar matches the
                // action bar while the mode is open.
                final int mergedColor = ColorUtils.compositeColors(
                        ContextCompat.getColor(getActivity(), R.color.statusBarColor),
                        ContextCompat.getColor(getActivity(), R.color.cloud_toolbar_color));

                getActivity().getWindow().setStatusBarColor(mergedColor);
            }

            // Visibility rules: edit only with exactly one item, select-all only while some item
            // is still unselected, and stop-sharing with a pluralized title only when at least one
            // item is selected.
            final int selectedCount = selectionTracker.getSelectedResourcesCount();
            final boolean oneItemSelected = selectedCount == 1;
            final boolean countIsPositive = selectedCount > 0;
            final boolean allItemsSelectedCurrently = selectionTracker.areAllItemsSelected();

            MenuItem item = menu.findItem(R.id.action_edit_share);
            item.setVisible(oneItemSelected);

            menu.findItem(R.id.menu_select_all).setVisible(!allItemsSelectedCurrently);

            MenuItem stopSharingItem = menu.findItem(R.id.action_stop_sharing);
            stopSharingItem.setTitle(getResources().getQuantityString(R.plurals.cloud_stop_sharing, selectedCount));
            stopSharingItem.setVisible(countIsPositive);

            return true;
        }

        //this method is called when the user clicks on an item in the action mode toolbar
        @Override
        public boolean onActionItemClicked(final ActionMode actionMode, final MenuItem menuItem) {
            final int itemId = menuItem.getItemId();

            // Edit opens the detail screen for the single selected share and then clears the
            // selection. Unknown items return false so they are not consumed.
            if (R.id.action_edit_share == itemId) {
                trackEditShareAction();
                ShareDetailActivity.startShareDetailActivity(getActivity(), selectionTracker.getSelectedResource());
                deselectSelectedItems();
            } else if (R.id.menu_select_all == itemId) {
                performAllItemsSelection();
            } else if (R.id.action_stop_sharing == itemId) {
                onStopSharingClicked();
            } else {
                return false;
            }
            return true;
        }

        private void trackEditShareAction() {
            tracker.callTracker(TrackerSection.SHARE_EDIT_SHARE_CLICKED);
        }

        //this method is called when the action mode is closed
        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            // Restores the saved status-bar color and resets the marker so the next mode saves it
            // again. Nulling currentActionMode makes the next selection start a new mode.
            if (getActivity() != null) {
                getActivity().getWindow().setStatusBarColor(defaultStatusBarColor);
                defaultStatusBarColor = -1;
            }
            deselectSelectedItems();
            currentActionMode = null;
        }
    }

}
