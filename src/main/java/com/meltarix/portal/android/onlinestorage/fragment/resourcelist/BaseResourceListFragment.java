/*
 * Shows the selected account's online storage folder as a list or a grid in a RecyclerView, and
 * handles moving into and out of folders, opening or downloading files, multi-selection actions,
 * sort order and permission prompts. Subclasses must hand in a NavigationManager, ContentManager
 * and FileActionsManager through the setters before the view is created. onViewCreated then
 * builds, in order, the UiManager, the Glide preloaders, the layout manager, swipe refresh, the
 * fast scroller, the selection tracker and the action mode. A load starts with
 * contentManager.performLoad and reports back through onLoaderStateChanged, which updates the
 * title, stops the spinner, applies the folder's requested display mode and restores the stored
 * scroll position. EventBus events arrive only between onResume and onPause, and the sort-order
 * subscriptions are disposed in onPause.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.FormatException;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.selection.SelectionTracker;
import androidx.recyclerview.selection.StorageStrategy;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.bumptech.glide.util.FixedPreloadSizeProvider;
import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.google.android.material.snackbar.Snackbar;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.debug.DatabaseDebugUtil;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.account.events.GenericAccountEvent;
import com.meltarix.portal.android.onlinestorage.activity.BaseFileListActivity;
import com.meltarix.portal.android.onlinestorage.adapter.AbstractResourceViewHolder;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceAdapter;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceGridViewHolder;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceViewHolder;
import com.meltarix.portal.android.onlinestorage.adapter.ViewHolderCreator;
import com.meltarix.portal.android.onlinestorage.adapter.selection.CloudSelectionTracker;
import com.meltarix.portal.android.onlinestorage.adapter.selection.ExplorerItemKeyProvider;
import com.meltarix.portal.android.onlinestorage.adapter.selection.ExplorerSelectionTracker;
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionItemDetailsLookup;
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionSwipeRefreshCoordinator;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.fragment.DownloadProgressDialogFragment;
import com.meltarix.portal.android.onlinestorage.fragment.HostTabSelectionListener;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.NavigationStateResetter;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.SmartDriveFragment;
import com.meltarix.portal.android.onlinestorage.fragment.sortorder.SortItemModel;
import com.meltarix.portal.android.onlinestorage.fragment.sortorder.SortOrderDialog;
import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.BreadcrumbSegment;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.SortOrder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.event.OperationFinishedEvent;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ContentState;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ScrollPosition;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.EmptyTrashOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.MoveResourcesOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.UpdateResourceNameOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.MimeUtils;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContainerHelper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.NameDialogCallback;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.modules.HostBuildConfig;
import com.meltarix.portal.android.onlinestorage.search.search.SearchActivity;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;
import com.meltarix.portal.android.onlinestorage.utils.FileMode;
import com.meltarix.portal.android.onlinestorage.utils.FileUtils;
import com.meltarix.portal.android.onlinestorage.utils.HostHelper;
import com.meltarix.portal.android.onlinestorage.utils.PowerManagerHelper;
import com.meltarix.portal.android.onlinestorage.utils.TouchEventDispatcher;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.DevicePerformanceIndicator;
import com.meltarix.portal.android.onlinestorage.widget.SwipeRefreshLayoutFixedEmptyView;
import com.meltarix.portal.android.onlinestorage.widget.scrollbar.CustomScrollerViewProvider;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.apache.commons.io.FilenameUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

import meltarix.portal.ColoredSnackbar;

/**
 * A fragment representing a list of user files.
 */
public abstract class BaseResourceListFragment
        extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener,
        ContentManager.OnLoaderStateChangedListener,
        HostTabSelectionListener,
        FilesActionMode.Callback,
        FilesActionMode.Action,
        SortOrderDialog.SortOrderChangedListener,
        NavigationStateResetter {

    /**
     * Bundle key for the list/grid flag; a missing key reads as true, so the fragment starts in
     * list mode.
     */
    private static final String FILE_VIEW_IS_LIST = "isFileViewModeList";

    /**
     * Minimum time in milliseconds that the pull-to-refresh spinner stays visible;
     * onRefreshComplete posts the stop runnable with this delay.
     */
    private static final int REFRESH_SPINNER_MIN_TIME = 400;

    /**
     * Manager to deal with navigation within those files.
     */
    private NavigationManager navigationManager;

    /**
     * Gives the selected account, its REST client and the account count that decides whether a
     * reload runs.
     */
    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    /**
     * Runs folder loads. A subclass sets it through setContentManager, and onDestroyView nulls it,
     * so it has to be set again before the next view is resumed.
     */
    private ContentManager contentManager;

    /**
     * Set in onAttach only when the activity implements HostActivityApi, and cleared in onDetach;
     * each use checks for null except updateTitle, whose only caller here checks first.
     */
    @Nullable
    private HostActivityApi hostActivityApi;

    /**
     * Receives delete, copy, move, download, rename, folder-creation and picked-file actions; set
     * through setFileActionsManager.
     */
    private FileActionsManager fileActionsManager;

    /**
     * Holds the fast scroller only when the layout contains one; the scrollbar code checks
     * isPresent before each use.
     */
    private Optional<FastScroller> scrollBar = Optional.empty();


    /**
     * Dialog and snackbar helper, rebuilt in onViewCreated from the current coordinator layout and
     * nulled in onDestroyView.
     */
    private UiManager uiManager;

    /**
     * Snackbar container; its bottom padding is zero during action mode and cloud_bottom_padding
     * after it ends.
     */
    private CoordinatorLayout coordinatorLayout;

    @Inject
    Context context;

    @Nullable
    RecyclerView recyclerView;
    @Nullable
    private View emptyView;
    @Nullable private SwipeRefreshLayoutFixedEmptyView swipeRefreshView;

    /**
     * True for list mode, false for grid; it chooses the thumbnail provider, the preloader, the
     * view holder creator and the layout manager.
     */
    private boolean isFileViewModeList;
    /**
     * buildLayoutManager rebuilds both managers together; only the one for the current mode is
     * attached.
     */
    private LinearLayoutManager listLayoutManager;
    private GridLayoutManager gridLayoutManager;

    @Inject
    FileHandler fileHandler;
    @Inject
    ExceptionHelper exceptionHelper;
    /**
     * Pending load of the current folder's sort order; each updateFastScroller call replaces it,
     * and onPause disposes it.
     */
    private Disposable sortOrderDisposable;

    /**
     * Pending computation of the sort-order menu title; each setActionMenuItemsVisibility call
     * replaces it, and onPause disposes it.
     */
    private Disposable actionMenuItemsDisposable;
    /**
     * Delayed reload started in onResume and disposed in onPause, so a reload still waiting when
     * the fragment pauses doesn't run.
     */
    private Disposable refreshOnResumeDisposable;

    @Inject
    RxCommandExecutor rxCommandExecutor;
    @Inject
    HostApi hostApi;
    @Inject
    PowerManagerHelper powerManagerHelper;
    @Inject
    TransferQueueHelper transferQueueHelper;
    @Inject
    Tracker tracker;
    @Inject
    DevicePerformanceIndicator devicePerformanceIndicator;

    /**
     * The layout manager attached to recyclerView, which is either listLayoutManager or
     * gridLayoutManager; scroll reads and restores go through it.
     */
    private LinearLayoutManager linearLayoutManager;

    /**
     * Glide request providers for thumbnails, one sized for list rows and one for grid cells; the
     * adapter gets the one for the current mode.
     */
    private ListGlideRequestBuilderProvider listThumbRequestBuilderProvider;
    private ListGlideRequestBuilderProvider gridThumbRequestBuilderProvider;

    /**
     * Scroll listeners that preload thumbnails ahead of the visible rows, one per display mode.
     */
    private RecyclerViewPreloader listRecyclerViewPreloader;
    private RecyclerViewPreloader gridRecyclerViewPreloader;

    private FilesActionMode filesActionMode;
    /**
     * Preload counts: a high-performing device preloads 40 list or 20 grid thumbnails while
     * scrolling, any other device 10 list or 6 grid.
     */
    private static final int LIST_NUMBER_OF_PHOTOS_TO_PRELOAD_HIGH_END_DEVICE = 40;
    private static final int GRID_NUMBER_OF_PHOTOS_TO_PRELOAD_HIGH_END_DEVICE = 20;
    private static final int GRID_NUMBER_OF_PHOTOS_TO_PRELOAD_LOW_END_DEVICE = 6;
    private static final int LIST_NUMBER_OF_PHOTOS_TO_PRELOAD_LOW_END_DEVICE = 10;

    /**
     * The permissions for download manager, that we need to download an item in Cloud.
     */
    static final int REQUEST_EXTERNAL_STORAGE_FOR_DOWNLOAD_MANAGER = 2;
    /**
     * The permissions needed upload from other directories. For example, select a picture from gallery to upload to
     * cloud.
     */
    static final int REQUEST_READ_EXTERNAL_STORAGE = 3;
    /**
     * Bundle key for the ScrollPosition saved in onSaveInstanceState and read back in
     * onViewCreated.
     */
    private static final String KEY_SCROLL_POSITION = "KEY_SCROLL_POSITION";

    /**
     * Let the content use this fragment to show Dialogs with it.
     */
    @Nullable
    UiManager getUiManager() {
        // Returns null before onViewCreated and after onDestroyView.
        return uiManager;
    }

    @Override
    public boolean isAllinOne() {
        // Delegates directly to the injected HostApi.
        return hostApi.isAllInOne();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run first, since initThumbnailRequestBuilders reads
        // devicePerformanceIndicator.
        ComponentProvider.getApplicationComponent().inject(this);

        setHasOptionsMenu(true);
        // A fresh start has no bundle and uses list mode; otherwise the saved flag applies, with
        // list as its default.
        setFileViewModeList(savedInstanceState == null || savedInstanceState.getBoolean(FILE_VIEW_IS_LIST, true));
        initThumbnailRequestBuilders();

        // The selection callback reads selectionTracker each time it runs, so it works even though
        // the tracker is built later, in onViewCreated.
        adapter = new ResourceAdapter(requireActivity(), resource -> selectionTracker.isSelected(resource));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        // Reads the mode from the bundle again, so the flag matches the saved state when the view
        // is re-created.
        isFileViewModeList = savedInstanceState == null || savedInstanceState.getBoolean(FILE_VIEW_IS_LIST, true);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The views must be looked up first, because every later setup step uses them.
        bindView(view);
        // The UiManager is built after bindView because it needs the coordinator layout for its
        // snackbars.
        uiManager = new UiManager(getActivity(), coordinatorLayout, getFragmentManager());
        // The preloaders must exist before setupRecyclerView, which adds the one for the current
        // mode as a scroll listener.
        initRecyclerViewPreloaders();
        setupRecyclerView();
        setupSwipeRefresh();
        setupScrollbar();
        // The tracker is built after the adapter is attached to the RecyclerView and before
        // setupActionMode, which needs it.
        selectionTracker = createSelectionTracker();
        setupActionMode();

        if (swipeRefreshView != null) {
            // Ties pull-to-refresh to the selection state; this is skipped when the layout has no
            // swipe refresh view.
            final SelectionSwipeRefreshCoordinator swipeRefreshCoordinator = new SelectionSwipeRefreshCoordinator<>(
                    selectionTracker, recyclerView, swipeRefreshView
            );
            swipeRefreshCoordinator.coordinate();
        }
        emptyView.findViewById(R.id.layHeader).setVisibility(View.GONE);

        // Applies the display mode stored for the current folder; with no selected account there
        // is no client, and list mode (0) is used.
        setFileViewMode((getClient() != null) ? getClient().getDisplayMode(navigationManager.getCurrentBreadcrumbSegment().resourceId) : 0);

        if(savedInstanceState != null) {
            if(savedInstanceState.containsKey(KEY_SCROLL_POSITION)) {
                // The saved position is stored without being cleared, so the restore after the
                // next finished load applies it again and then clears it.
                ScrollPosition scrollPosition = savedInstanceState.getParcelable(KEY_SCROLL_POSITION);
                navigationManager.setCurrentScrollPosition(scrollPosition);
                restoreScrollPosition(false);
            }
            // Restores the selection that onSaveInstanceState put into the same bundle.
            selectionTracker.onRestoreInstanceState(savedInstanceState);
        }

        if (hostActivityApi != null) {
            hostActivityApi.setToolbarElevation(7);
        }
    }

    private void setupActionMode() {
        // Action mode gets the root folder's resource id, and this fragment serves as both its
        // callback and its action handler.
        filesActionMode = new FilesActionMode<>(requireActivity(), selectionTracker, tracker,
                navigationManager.getRootBreadcrumbSegment().resourceId, this, this);
        filesActionMode.initializeActionModeListener();
    }

    CloudSelectionTracker<Resource> createSelectionTracker() {
        // Selection keys come from the adapter and are saved as strings; the selection is tagged
        // with this fragment's tag.
        return new ExplorerSelectionTracker(
                new SelectionTracker.Builder<>(
                        getTag(),
                        recyclerView,
                        new ExplorerItemKeyProvider(adapter),
                        new SelectionItemDetailsLookup(recyclerView),
                        StorageStrategy.createStringStorage()
                ).build(), adapter, recyclerView);
    }

    private void setupSwipeRefresh() {
        if (swipeRefreshView != null) {
            // The refresh view shows the spinner for the RecyclerView and calls onRefresh on a
            // pull.
            swipeRefreshView.setClickable(true);
            swipeRefreshView.setOnRefreshListener(this);
            swipeRefreshView.setView(recyclerView);
        }
    }

    private void initThumbnailRequestBuilders() {
        // Grid thumbnails use the grid thumb size and the list gray background, and list
        // thumbnails use the regular thumb size and the timeline background; both share the radius
        // and the device-performance flag.
        gridThumbRequestBuilderProvider = new ListGlideRequestBuilderProvider(
                this, R.drawable.cloud_shape_list_gray_background,
                R.dimen.cloud_file_grid_thumb_size,
                R.dimen.cloud_listitem_grid_radius,
                devicePerformanceIndicator.isHighPerformingDevice()
        );
        listThumbRequestBuilderProvider = new ListGlideRequestBuilderProvider(
                this, R.drawable.cloud_shape_timeline_gray_background,
                R.dimen.cloud_file_thumb_size,
                R.dimen.cloud_listitem_grid_radius,
                devicePerformanceIndicator.isHighPerformingDevice()
        );
    }

    private void initRecyclerViewPreloaders() {

        // Chooses the preload counts once, from the device performance class.
        final int DEFAULT_MAX_PRELOAD = devicePerformanceIndicator.isHighPerformingDevice() ? LIST_NUMBER_OF_PHOTOS_TO_PRELOAD_HIGH_END_DEVICE
                : LIST_NUMBER_OF_PHOTOS_TO_PRELOAD_LOW_END_DEVICE;

        final int DEFAULT_GRID_MAX_PRELOAD = devicePerformanceIndicator.isHighPerformingDevice() ? GRID_NUMBER_OF_PHOTOS_TO_PRELOAD_HIGH_END_DEVICE
                : GRID_NUMBER_OF_PHOTOS_TO_PRELOAD_LOW_END_DEVICE;

        // Thumbnails are preloaded as squares whose side is the thumb dimension rounded to whole
        // pixels; for example, a dimension of 47.6 px gives 48 by 48.
        final int DEFAULT_IMG_HEIGHT = Math.round(getResources().getDimension(R.dimen.cloud_file_thumb_size));
        final int DEFAULT_IMG_WIDTH = DEFAULT_IMG_HEIGHT;

        final int GRID_IMG_WIDTH = Math.round(getResources().getDimension(R.dimen.cloud_file_grid_thumb_size));
        final int GRID_IMG_HEIGHT = GRID_IMG_WIDTH;

        final FixedPreloadSizeProvider listSizeProvider = new FixedPreloadSizeProvider(DEFAULT_IMG_WIDTH,
                DEFAULT_IMG_HEIGHT);
        final FixedPreloadSizeProvider gridSizeProvider = new FixedPreloadSizeProvider(GRID_IMG_WIDTH, GRID_IMG_HEIGHT);

        // The adapter supplies the models to preload, so it must already exist from onCreate.
        final ListPreloader.PreloadModelProvider preloadModelProvider = adapter;

        listRecyclerViewPreloader = new RecyclerViewPreloader(Glide.with(this), preloadModelProvider, listSizeProvider, DEFAULT_MAX_PRELOAD);
        gridRecyclerViewPreloader = new RecyclerViewPreloader(Glide.with(this), preloadModelProvider, gridSizeProvider, DEFAULT_GRID_MAX_PRELOAD);
    }

    private void bindView(View rootView) {
        // The swipe refresh view and the fast scroller may be missing from the layout; the fast
        // scroller is wrapped in an Optional for that case.
        swipeRefreshView = rootView.findViewById(R.id.pull_refresh_list);
        recyclerView = rootView.findViewById(android.R.id.list);
        emptyView = rootView.findViewById(android.R.id.empty);
        coordinatorLayout = rootView.findViewById(R.id.snackbar_container);

        final FastScroller fastScrollerView = (FastScroller) rootView.findViewById(R.id.drag_scroll_bar);
        scrollBar = fastScrollerView != null ? Optional.of(fastScrollerView) : Optional.empty();
    }

    /**
     * Created in onCreate and kept across view re-creation; it is both the RecyclerView adapter
     * and the preload model source.
     */
    private ResourceAdapter adapter;

    ResourceAdapter getAdapter() {
        return adapter;
    }

    /**
     * Built in onViewCreated; until then it is null.
     */
    @Nullable
    private CloudSelectionTracker<Resource> selectionTracker;

    /**
     * Scrolls the attached manager to the position kept by the navigation manager, and does
     * nothing when none is stored. With resetAfterRestore the stored value is cleared, so later
     * loads don't jump back to it.
     */
    private void restoreScrollPosition(final boolean resetAfterRestore) {
        final ScrollPosition scrollPosition = navigationManager.getCurrentScrollPosition();
        if (scrollPosition != null) {
            linearLayoutManager.scrollToPositionWithOffset(scrollPosition.getPosition(), scrollPosition.getOffset());
            if (resetAfterRestore) {
                navigationManager.setCurrentScrollPosition(null);
            }
        }
    }

    private AccountId getAccountId() {
        return onlineStorageAccountManager.getSelectedAccountId();
    }

    /**
     * Every layout switch goes through here, so linearLayoutManager always matches the manager
     * attached to the RecyclerView.
     */
    private void setLayoutManager(final LinearLayoutManager layoutManager) {
        linearLayoutManager = layoutManager;
        //noinspection ConstantConditions
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * The Handler to post delayed messages with.
     */
    private final Handler handler = new Handler();
    /**
     * Shared by the list and grid holder creators, so taps behave the same in both modes.
     */
    private final AbstractResourceViewHolder.OnItemClickListener onItemClickListener = new OnResourceItemClickListener();
    /**
     * Runs REFRESH_SPINNER_MIN_TIME after a load ends. The isAdded check skips it if the fragment
     * has been removed in the meantime, and onDestroy removes any pending run.
     */
    private final Runnable refreshSpinnerStoppingRunnable = () -> {
        if (isAdded() && swipeRefreshView != null) {
            swipeRefreshView.setRefreshing(false);
        }
    };

    /**
     * Returns the first visible adapter position and how far its top lies from the list's top
     * padding; for example, a first child at top 12 with padding 16 gives an offset of -4. Returns
     * null without a RecyclerView or when the manager isn't a LinearLayoutManager;
     * GridLayoutManager extends it, so grid mode is included.
     */
    @Nullable
    private ScrollPosition getScrollPosition() {
        if (recyclerView != null) {
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                final View currentView = recyclerView.getChildAt(0);
                final int position = ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();

                final int offset;
                if (currentView != null) {
                    offset = currentView.getTop() - recyclerView.getPaddingTop();
                } else {
                    // With no laid-out child, the position is kept with no offset.
                    offset = 0;
                }
                return new ScrollPosition(position, offset);
            }
        }
        return null;
    }

    @Override
    public void resetNavigationState() {
        // Going back to the root reloads only when the fragment wasn't already at the root.
        if(!navigationManager.isRoot()) {
            navigationManager.backToRoot();
            reloadWithSpinner();
        }
    }

    /**
     * Runs after each loader state change. It shows the current folder name as the toolbar title,
     * loads the sort order again for the fast scroller and shows the hamburger only at the root.
     * It does nothing without a host or when the cloud tab isn't selected.
     */
    protected void onLoadPerformed() {
        if(hostActivityApi != null) {
            String title = navigationManager.getCurrentBreadcrumbSegment().name;

            // The root segment is named "/", so it is shown with the all-data string instead.
            if (StringUtils.areEqual("/", title)) {
                title = context.getString(R.string.cloud_drawer_all_data);
            }

            if (HostHelper.isCloudTabSelected(getActivity())) {
                updateTitle(title);
                updateFastScroller();
                hostActivityApi.showHamburger(navigationManager.isRoot());
            }
        }
    }

    protected void updateTitle(final String title) {
        hostActivityApi.updateToolbarTitle(title);
    }

    private void setupRecyclerView() {
        // Builds and attaches the layout manager for the current mode before the adapter is set on
        // the RecyclerView.
        setLayoutManager(buildLayoutManager());
        adapter.setThumbnailRequestBuilderProvider(getThumbnailRequestBuilderProvider());
        adapter.setViewHolderCreator(getViewHolderCreator());
        getEmptyView().findViewById(R.id.layHeader).setVisibility(View.GONE);
        recyclerView.setAdapter(adapter);
        // Keeps up to 100 recycled holders of view type 0.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 100);
        // Clearing first leaves a single preloader attached when the view is set up again.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(getListRecyclerViewPreloader());

        updateFastScroller();
    }

    private void updateFastScroller() {
        // Disposing the previous request means only the latest folder's sort order reaches the
        // adapter.
        if (sortOrderDisposable != null && !sortOrderDisposable.isDisposed()) {
            sortOrderDisposable.dispose();
        }
        sortOrderDisposable = rxCommandExecutor
                .asyncObservable(() -> getClient().getCurrentSortOrder(navigationManager.getCurrentBreadcrumbSegment().resourceId))
                .subscribe(this::setupSortOrderForAdapter, new RxCommandExecutor.LogErrorAction(this));
    }

    private void setupSortOrderForAdapter(SortOrder sortOrder) {
        adapter.setSortOrder(sortOrder);
        // The scrollbar depends on the sort order, so it is set up again after each change.
        setupScrollbar();
    }

    private void setupScrollbar() {
        if (scrollBar.isPresent()) {
            SortOrder sortOrder = adapter.getSortOrder();
            FastScroller fastScroller = scrollBar.getValue();
            // Picks the bubble layout: name order uses the big bubble, type order the small one,
            // and every other order the timeline bubble.
            int scrollBarReference = sortOrder.isByName() ? R.layout.cloud_resource_list_scroll_bubble_view_big :
                    sortOrder.isByType() ? R.layout.cloud_resource_list_scroll_bubble_view_small :
                            R.layout.cloud_timeline_scroll_bubble_view;
            fastScroller.setViewProvider(new CustomScrollerViewProvider(null, scrollBarReference));
            fastScroller.setRecyclerView(recyclerView);
            fastScroller.setLinearLayoutManager(listLayoutManager);
        }
    }

    private void setListFullSize() {
        if (coordinatorLayout != null) {
            coordinatorLayout.setPadding(0, 0, 0, 0);
        }
    }

    private void liftListView() {
        if (coordinatorLayout != null) {
            final int heightOfBottomNavController = getBaseBottomPadding();
            // Pads the bottom by cloud_bottom_padding, converted to whole pixels by truncation.
            coordinatorLayout.setPadding(0, 0, 0, heightOfBottomNavController);
        }
    }

    private int getBaseBottomPadding() {
        return (int) getActivity().getResources().getDimension(R.dimen.cloud_bottom_padding);
    }

    private ListGlideRequestBuilderProvider getThumbnailRequestBuilderProvider() {
        // The list provider in list mode, the grid provider otherwise; the preloader and the
        // holder creator below follow the same choice.
        return isFileViewModeList() ? listThumbRequestBuilderProvider : gridThumbRequestBuilderProvider;
    }

    private RecyclerViewPreloader getListRecyclerViewPreloader() {
        return isFileViewModeList() ? listRecyclerViewPreloader : gridRecyclerViewPreloader;
    }

    protected ViewHolderCreator<?> getViewHolderCreator() {
        return isFileViewModeList() ? listHolderCreator : gridHolderCreator;
    }

    /**
     * Builds ResourceViewHolder rows from cloud_row_base_file_list for list mode.
     */
    private final ViewHolderCreator<?> listHolderCreator = new ViewHolderCreator<AbstractResourceViewHolder>() {
        @Override
        public AbstractResourceViewHolder createHolder(View rootView, ListGlideRequestBuilderProvider thumbRequestBuilderProvider) {
            return new ResourceViewHolder(rootView, thumbRequestBuilderProvider, onItemClickListener);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.cloud_row_base_file_list;
        }
    };

    /**
     * Builds ResourceGridViewHolder cells from cloud_file_grid_item for grid mode.
     */
    private final ViewHolderCreator<?> gridHolderCreator = new ViewHolderCreator<AbstractResourceViewHolder>() {
        @Override
        public AbstractResourceViewHolder createHolder(View rootView, ListGlideRequestBuilderProvider thumbRequestBuilderProvider) {
            return new ResourceGridViewHolder(rootView, thumbRequestBuilderProvider, onItemClickListener);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.cloud_file_grid_item;
        }
    };

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // The mode flag is saved even when there is no view; the selection, scroll position and
        // breadcrumb are saved only when the view exists.
        outState.putBoolean(FILE_VIEW_IS_LIST, isFileViewModeList());
        if (getView() != null) {
            selectionTracker.onSaveInstanceState(outState);
            final ScrollPosition scrollPosition = getScrollPosition();
            if (scrollPosition != null) {
                outState.putParcelable(KEY_SCROLL_POSITION, scrollPosition);
            }
            navigationManager.storeCrumbIntoBundle(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerListeners();
        // Any error snackbar left from before the pause is dismissed.
        exceptionHelper.dismissSnackbar();
        contentManager.resetContentState();
        // The reload waits 200 ms in power-save mode and starts at once otherwise, and it runs
        // only when at least one account exists.
        refreshOnResumeDisposable = Completable.timer(powerManagerHelper.isPowerSaveMode() ? 200 : 0, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    if (onlineStorageAccountManager.getAccountsCount() > 0) {
                        reloadWithSpinner();
                    }
                }, Throwable::printStackTrace);
        // Brings the action mode in line with the selection the tracker holds after resuming.
        filesActionMode.updateActionMode();

    }

    @Override
    public void onThisTabSelected() {
        // Each time this tab is selected, the current folder is reloaded with the spinner.
        reloadWithSpinner();
    }

    View getEmptyView() {
        return emptyView;
    }

    @Override
    public void onLoaderStateChanged(final ContentState contentState, final int requestedDisplayMode) {
        // The menu is rebuilt on every state change, so the menu items follow the new content.
        getActivity().invalidateOptionsMenu();

        onLoadPerformed();
        // Only EMPTY, FAILURE and HAS_CONTENT end the refresh; any other state leaves the spinner
        // running.
        switch (contentState) {
        case EMPTY:
        case FAILURE:
        case HAS_CONTENT:
            onRefreshComplete(requestedDisplayMode);
            break;
        default:
            break;
        }
    }

    private void onRefreshComplete(final int requestedDisplayMode) {
        //Stop the swipeRefreshView spinner only after a short while, so it's not too abrupt.
        handler.postDelayed(refreshSpinnerStoppingRunnable, REFRESH_SPINNER_MIN_TIME);

        // Switches only when the loaded folder asks for the other mode: grid with a request of 0
        // goes to list, and list with a request of 1 goes to grid. && binds tighter than ||, so
        // the two pairs are checked separately.
        if(!isFileViewModeList() && (requestedDisplayMode == 0) ||
                isFileViewModeList() && (requestedDisplayMode == 1)) {
            setFileViewMode(requestedDisplayMode);
        }
        // Applies the stored scroll position once, after the content has arrived, and then clears
        // it.
        restoreScrollPosition(true);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Returns true for each id handled here and passes any other id to the superclass.
        int id = item.getItemId();
        if (id == R.id.menu_select_all) {
            filesActionMode.selectAllItems();

        } else if (id == R.id.menu_switch_view) {
            switchFileViewMode();

        } else if (id == R.id.menu_select) {
            filesActionMode.startActionMode();

        } else if (id == R.id.menu_debug_dumpdb) {
            // Debug action: copies the app databases under the name "cloud_dump" and shows how
            // many were exported.
            int exported = DatabaseDebugUtil.dumpAllDbsToSdCard(requireContext(), "cloud_dump");
            final String msg =
                    "Exported " + exported + " databases do Downloads folder";
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

        }   else if (id == R.id.menu_refresh) {
            tracker.callTracker(TrackerSection.ACTION_MANUAL_REFRESH);
            reloadWithSpinner();

        } else if (id == R.id.menu_sort_order) {
            showSortOrderDialog();

        } else if (id == R.id.menu_search) {
            // The search starts in the current folder.
            SearchActivity.Companion.startActivity(getActivity(), navigationManager.getCurrentBreadcrumbSegment().resourceId);
        }
        else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }


    private void showSortOrderDialog() {
        // The dialog is shown only while the fragment is resumed and visible, so its fragment
        // transaction is never committed in the background.
        if (isResumed() && isVisible()) {
            String resourceId = navigationManager.getCurrentBreadcrumbSegment().resourceId;
            SortOrderDialog.dbBackedSortOrderDialog(resourceId, this)
                    .show(getParentFragmentManager(), SortOrderDialog.class.getName());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // The download progress dialog is hidden for every result, including cancelled ones.
        uiManager.hideDownloadProgressDialog();
        if (resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK is acted on: 101 passes the picked file to the actions manager, 104
            // reloads the folder and 102 shows the download toast; any other code is logged.
            switch (requestCode) {
                case 101: // Intent after user selected a file from system for uploading
                    fileActionsManager.onFilePicked(this, data);
                    break;
                case 104:
                    reloadWithSpinner();
                    break;
                case 102:
                    Toast.makeText(context, R.string.cloud_download_toast, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Timber.e("Incoming startActivity for Result, WHY? RequestCode:%s", requestCode);
            }
        }
    }

    void requestPermission(String permission, int requestCode) {
        // When the system says a rationale should be shown, an indefinite snackbar explains it and
        // its OK action asks again; otherwise the permission is requested directly.
        if (shouldShowRequestPermissionRationale(permission)) {
            // This is a substring test on the write permission's name, so the write rationale is
            // used when the requested name is that name; any other permission gets the read
            // rationale and a request for READ_EXTERNAL_STORAGE.
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.contains(permission)) {
                showPermissionRequestSnackbar(requestCode, R.string.cloud_download_manager_write_permission, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                showPermissionRequestSnackbar(requestCode, R.string.cloud_upload_other_file_permission_rational, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        } else {
            requestPermissions(new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final @NonNull String[] permissions, final @NonNull int[] grantResults) {
        // A denial is seen only when there is at least one result and the first result is
        // PERMISSION_DENIED.
        boolean showRationale = false;
        if (grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_DENIED) {
            showRationale = true;
        }
        // Download request: after a denial the permission is asked for again if the system still
        // allows a rationale, otherwise the rejected snackbar is shown; after a grant the selected
        // resources are downloaded and action mode ends.
        if (requestCode == REQUEST_EXTERNAL_STORAGE_FOR_DOWNLOAD_MANAGER) {
            //If user click deny too soon, instead of showing permission dialog, ask for permission directly
            if (showRationale) {
                boolean shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (shouldShowRequestPermissionRationale) {
                    requestPermission(permissions[0], requestCode);
                } else {
                    showPermissionRejectedSnackbar();
                }
            } else {
                fileActionsManager.transferHelper.startDownload(selectionTracker.getSelectedResources());
                filesActionMode.finishActionMode();
            }
        } else if (requestCode == REQUEST_READ_EXTERNAL_STORAGE) {
            // Read request: after a denial the same steps apply as for a download; after a grant
            // the granted snackbar is shown and action mode ends.
            if (showRationale) {
                boolean shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                if (shouldShowRequestPermissionRationale) {
                    requestPermission(permissions[0], requestCode);
                } else {
                    showPermissionRejectedSnackbar();
                }
            } else {
                showPermissionGranted();
                filesActionMode.finishActionMode();
            }
        }
    }

    private void showPermissionRequestSnackbar(final int requestCode, final int permissionResId, final String permission) {
        if (getView() != null) {
            // The snackbar stays until the user acts, and its OK action asks again for the same
            // permission with the same request code.
            final Snackbar snackbar = ColoredSnackbar.make(getView(), permissionResId, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(android.R.string.ok,
                    view -> requestPermissions(
                            new String[]{permission},
                            requestCode)
            );
            snackbar.show();
        }
    }

    private void showPermissionGranted() {
        if (getView() != null) {
            ColoredSnackbar.make(getView(), R.string.cloud_upload_read_permission_granted, Snackbar.LENGTH_SHORT).show();
        }
    }

    private void showPermissionRejectedSnackbar() {

        if (getView() != null) {
            final Snackbar snackbar = ColoredSnackbar.make(getView(),
                    R.string.cloud_upload_other_file_permission_snackbar_goto_settings, Snackbar.LENGTH_LONG);
            snackbar.show();
        }
    }

    private void switchFileViewMode() {
        // Toggles the mode, rebuilds the scrollbar for the new layout and stores the choice for
        // the current folder.
        tracker.callTracker(TrackerSection.GALLERY_TOGGLE);
        if (isFileViewModeList()) {
            setFileViewMode(1);
        } else {
            setFileViewMode(0);
        }
        setupScrollbar();

        // Stores 0 for list and 1 for grid: in list mode 1 ^ 1 gives 0, and in grid mode 1 ^ 0
        // gives 1.
        getClient().storeDisplayMode(navigationManager.getCurrentBreadcrumbSegment().resourceId, 1 ^ (isFileViewModeList() ? 1 : 0));
    }

    private void setFileViewMode(final int viewMode) {
        // viewMode 1 selects grid and any other value selects list.
        final ResourceAdapter adapter = this.adapter;
        final int itemPosition;
        // Reads the first visible position before building the new layout managers.
        // buildLayoutManager replaces both managers, so this line has to come first. Note that it
        // reads the manager that is currently attached, so it uses the position of the manager
        // being replaced.
        if (viewMode == 1) {
            itemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            setFileViewModeList(false);
        }
        else {
            itemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            setFileViewModeList(true);
        }
        // The adapter needs the new thumbnail provider and holder creator before it is attached
        // again, so new holders are built for the new layout.
        adapter.setThumbnailRequestBuilderProvider(getThumbnailRequestBuilderProvider());
        adapter.setViewHolderCreator(getViewHolderCreator());
        setLayoutManager(buildLayoutManager());

        // Setting the adapter again drops the holders built for the previous mode.
        recyclerView.setAdapter(adapter);
        // Scrolls the new manager to the item that was first visible before the switch.
        recyclerView.getLayoutManager().scrollToPosition(itemPosition);
        // The menu is rebuilt so it reflects the new mode.
        getActivity().invalidateOptionsMenu();
    }

    private LinearLayoutManager buildLayoutManager() {
        // Builds fresh list and grid managers on each call and returns the one for the current
        // mode; the grid's column count comes from cloud_grid_span.
        listLayoutManager = new LinearLayoutManager(getActivity());
        gridLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.cloud_grid_span));
        return isFileViewModeList() ? listLayoutManager : gridLayoutManager;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the scroll position, so the restore after the next finished load returns to it.
        navigationManager.setCurrentScrollPosition(getScrollPosition());
        //Since activity is paused, we don't want to trigger a reload when activity is restored
        refreshOnResumeDisposable.dispose();
        // Stops EventBus delivery while the fragment is paused.
        unregisterListeners();

        if (sortOrderDisposable != null && !sortOrderDisposable.isDisposed()) {
            sortOrderDisposable.dispose();
        }

        if (actionMenuItemsDisposable != null && !actionMenuItemsDisposable.isDisposed()) {
            actionMenuItemsDisposable.dispose();
        }
    }

    RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        // Clears Glide's memory cache before the views are destroyed.
        Glide.get(context).clearMemory();

        super.onDestroyView();
        // Destroys and drops the content manager; a new one must be set before the next view is
        // created and resumed.
        contentManager.destroy();
        uiManager = null;
        contentManager = null;
    }

    @Override
    public void onDestroy() {
        // A spinner stop still pending is removed, so it can't run after the fragment is
        // destroyed.
        handler.removeCallbacks(refreshSpinnerStoppingRunnable);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostActivityApi = null;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Other hosts are allowed; hostActivityApi then stays null, and host calls are skipped.
        if (context instanceof HostActivityApi) {
            this.hostActivityApi = (HostActivityApi) context;
        } else {
            Timber.v("The fragment doesn't have access to HostActivityApi. It's OK if it's TargetOperationActivity");
        }
    }

    public RestFSClient getClient() {
        // Returns the selected account's REST client, or null when no account is selected.
        OnlineStorageAccount account = onlineStorageAccountManager.getSelectedAccount();
        return account != null ? account.getRestFsClient() : null;
    }

    protected void setActionMenuItemsVisibility(Menu menu) {
        // The debug dump item is visible only in debug builds.
        menu.findItem(R.id.menu_debug_dumpdb).setVisible(HostBuildConfig.isDebug());

        // Select all is made visible when the current folder has a resource id and is otherwise
        // left as it is.
        if (navigationManager.getCurrentBreadcrumbSegment().resourceId != null) {
            menu.findItem(R.id.menu_select_all).setVisible(true);
        }

        final RestFSClient client = getClient();
        // The sort-order title is loaded only when a client exists, and a previous title load is
        // disposed first.
        if (client != null) {
            if(actionMenuItemsDisposable != null) {
                actionMenuItemsDisposable.dispose();
            }
            // subscribeOn applies to the whole chain, so the callable and the map run on the io
            // scheduler, while observeOn moves only the title update to the main thread.
            actionMenuItemsDisposable =
                    Single.fromCallable(() -> getClient().getCurrentSortOrder(navigationManager.getCurrentBreadcrumbSegment().resourceId))
                            .map(sortOrder -> {
                                @StringRes int title = SortItemModel.fromSortOrder(sortOrder).getTitle();
                                return getResources().getString(R.string.cloud_sorted_by,  getString(title));
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(title -> menu.findItem(R.id.menu_sort_order).setTitle(title), Timber::d);
        }
        // Empty trash is always hidden here.
        menu.findItem(R.id.menu_empty_trash).setVisible(false);
    }

    void finishActionMode() {
        if(filesActionMode != null) {
            filesActionMode.finishActionMode();
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh is tracked as a manual refresh before the reload.
        tracker.callTracker(TrackerSection.ACTION_MANUAL_REFRESH);
        reloadWithSpinner();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final SmartDriveException error) {
        // Errors posted on the bus are handled on the main thread through handleError.
        handleError(error.getType());
    }

    @Subscribe(priority = -1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(GenericAccountEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        exceptionHelper.dismissSnackbar();
        resetNavigationState();
        if (onlineStorageAccountManager.getAccountsCount() > 0) {
            reloadWithSpinner();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NameDialogCallback.Event event) {
        // Sends each name dialog result to the matching FileActionsManager method; other event
        // types are ignored.
        switch (event.getType()) {
            case NameDialogCallback.Event.TYPE_NAME_NULL:
                fileActionsManager.onNameIsNull();
                break;
            case NameDialogCallback.Event.TYPE_NAME_NOT_VALID:
                fileActionsManager.onNameNotValid();
                break;
            case NameDialogCallback.Event.TYPE_RENAME:
                fileActionsManager.onRename(event.getResId(), event.getName());
                break;
            case NameDialogCallback.Event.TYPE_CREATE_FOLDER:
                fileActionsManager.onCreateFolder(event.getResId(), event.getName());
                break;
            case NameDialogCallback.Event.TYPE_NAME_TOO_LONG:
                fileActionsManager.onNameTooLong();
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OperationFinishedEvent operationFinishedEvent) {
        // A move into the trash folder shows a toast counting the expected result parts as deleted
        // files.
        if (operationFinishedEvent.getOperation() instanceof MoveResourcesOperation) {
            MoveResourcesOperation operation = (MoveResourcesOperation) operationFinishedEvent.getOperation();

            if (operation.getTargetResourceId().equals(getClient().getAliases().getTrash())) {
                final int count = operation.builder().getExpectedResultPartsCount();
                final String message = context.getResources().getQuantityString(R.plurals.cloud_info_files_deleted, count);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        } else if (operationFinishedEvent.getOperation() instanceof UpdateResourceNameOperation) {
            UpdateResourceNameOperation operation = (UpdateResourceNameOperation) operationFinishedEvent.getOperation();

            // A rename whose result holds any HTTP 409 Conflict status shows the name error.
            if (operation.countStatus(HttpURLConnection.HTTP_CONFLICT, (Map) operation.getResult()) > 0) {
                Toast.makeText(context, R.string.cloud_error_item_name, Toast.LENGTH_SHORT).show();
            }
        } else if (operationFinishedEvent.getOperation() instanceof EmptyTrashOperation) {
            // A finished empty-trash operation shows its confirmation toast.
            displayTrashOperation();
        }
    }

    private void displayTrashOperation() {
        final String message = context.getResources().getString(R.string.cloud_message_empty_trash);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    private void handleError(@NonNull final ErrorType errorType) {
        // Hides the progress dialog and any earlier error snackbar first; inconsistent data
        // triggers a reload, and every other type shows its message.
        uiManager.hideProgressDialog();
        exceptionHelper.dismissSnackbar();

        switch (errorType) {
        case GENERAL_DATA_INCONSISTENT:
            reloadWithSpinner();
            break;
        default:
            exceptionHelper.showErrorMsg(getActivity(), coordinatorLayout, errorType, getChildFragmentManager());
            break;
        }
    }

    private void registerListeners() {
        // The isRegistered check means a second call doesn't register twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterListeners() {
        // The isRegistered check means a call on an unregistered fragment does nothing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void reload(final boolean showProgress) {
        // Does nothing without a view, and shows the spinner only when asked and when the swipe
        // view exists.
        if (getView() != null) {

            if (showProgress && swipeRefreshView != null) {
                swipeRefreshView.setRefreshing(true);
            }

            // Metadata is included when no host is attached or when the host's main fragment is a
            // SmartDriveFragment.
            boolean includingMetaData = hostActivityApi == null || hostActivityApi.getCurrentMainFragment() instanceof SmartDriveFragment;
            contentManager.performLoad(navigationManager.getCurrentBreadcrumbSegment(), includingMetaData);
        }
    }

    void reloadWithSpinner() {
        reload(true);
    }

    public boolean goUp() {
        // Returns false when the navigation manager can't go up, leaving the back press to the
        // caller; otherwise the parent folder is reloaded without the spinner.
        if (navigationManager.goUp()) {
            reload(false);
            return true;
        }
        return false;
    }

    public void goDown(final String resourceId, final String name) {
        // Records the current scroll position before pushing the new segment, then reloads with
        // the spinner.
        if(getScrollPosition() != null) {
            navigationManager.setCurrentScrollPosition(getScrollPosition());
        }
        navigationManager.goDown(BreadcrumbSegment.create(resourceId, name));
        reloadWithSpinner();
    }

    public FileActionsManager getFileActionsManager() {
        return fileActionsManager;
    }

    public NavigationManager getNavigationManager() {
        return navigationManager;
    }

    void clickOnResource(final @NonNull Resource resource) {
        // Browsable containers open as folders; every other resource goes to openFile in view
        // mode.
        if (ContainerHelper.isBrowsable(resource.getResourceType(), resource.getResourceId())) {
            goDown(resource.getResourceId(), resource.getName());
            tracker.callTracker(TrackerSection.ACTION_FOLDER_OPEN);
        } else {
            openFile(resource);
        }
    }

    /**
     * Download or open the file with the system.
     *
     * @param resource The resource that was clicked.
     */
    protected void openFile(final @NonNull Resource resource) {
        openFile(resource, FileMode.MODE_VIEW);
    }

    void openFile(final @NonNull Resource resource, @NonNull final FileMode fileMode) {
        String guessedMimeType = FileUtils.tryGettingSystemSupportedMimeType(context, resource.getMimeType(), resource.getName());
        boolean thirdLevelBrowsing = MimeUtils.isImage(guessedMimeType) || MimeUtils.isVideo(guessedMimeType);

        // && binds tighter than ||, so the image and video shortcut applies only to MODE_VIEW.
        if (FileUtils.getFileForUri(getAccountId(), resource) != null || fileMode == FileMode.MODE_VIEW && thirdLevelBrowsing) {
            switch (fileMode) {
            case MODE_TARGET_FILE:
                FileUtils.returnFile(getActivity(), getAccountId(), resource);
                break;
            case MODE_VIEW:
                viewFile(resource);
                break;
            default:
                // Only target and view modes are supported; any other mode throws.
                throw new IllegalArgumentException("mode not supported");
            }
        } else {
            // The connection check shows its own snackbar when offline, so nothing further happens
            // here.
            if (uiManager.performConnectionStateCheckAndShowSnackbar()) {
                if (FileUtils.canHandleMimeType(context, guessedMimeType) && !"*/*".equalsIgnoreCase(guessedMimeType)) {
                    downloadItem(resource, fileMode);
                } else {
                    if (ResourceHelper.isTempResource(resource.getResourceId()) && resource.isContainer()) {
                        ColoredSnackbar.make(getView(), R.string.cloud_error_open_folder, Snackbar.LENGTH_SHORT).show();
                    } else {
                        ColoredSnackbar.make(getView(), R.string.cloud_error_open_file_unsupported_by_system, Snackbar.LENGTH_SHORT).show();
                        sendHandledException(resource, guessedMimeType);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadProgressDialogFragment.DownloadFinishedEvent event) {
        Resource resource = event.getResource();
        FileMode fileMode = event.getFileMode();
        if (resource != null) {
            switch (fileMode) {
                case MODE_TARGET_FILE:
                    FileUtils.returnFile(getActivity(), getAccountId(), resource);
                    break;
                case MODE_VIEW:
                    viewFile(resource);
                    break;
                default:
                    throw new IllegalArgumentException("mode not supported");
            }
        }
    }

    /**
     * Reports a file whose MIME type the system can't open to crash tracking.
     *
     * @param item the file that couldn't be opened.
     */
    private void sendHandledException(final Resource item, final String guessedMimeType) {
        // Records the server MIME type, the guessed type and the file extension as a breadcrumb
        // before submitting the handled crash.
        CrashInfo.addBreadcrumb(
                new GenericBreadcrumb("Unsupported Mime-TYPE", "mime_type", new HashMap<String, String>() {{
                    put("server_mimetype", item.getMimeType());
                    put("guessed_mimetype", guessedMimeType);
                    put("file_extension", FilenameUtils.getExtension(item.getName()));
                }}));
        CrashInfo.submitHandledCrash(new FormatException("Unsupported Mime-TYPE"), "Unable to open a file.");
    }

    /**
     * Downloads the item from the current folder for the given mode.
     *
     * @param item who should be downloaded.
     */
    private void downloadItem(final Resource item, FileMode mode) {
        // The current folder's id is sent along with the download.
        final String segmentId = navigationManager.getCurrentBreadcrumbSegment().resourceId;
        fileHandler.downloadResourceWithFragment(
                getActivity(),
                item,
                segmentId,
                mode);
    }

    private void viewFile(Resource resource) {
        // The miniature size follows the current mode: the list thumb size in list mode and the
        // grid thumb size in grid mode, in whole pixels.
        int miniatureSize = getMiniatureSize(isFileViewModeList, getContext());
        // Passes every item in the adapter along with the clicked resource.
        fileHandler.viewFile(getActivity(), resource, adapter.getItems(), miniatureSize);
    }

    private int getMiniatureSize(boolean fileViewModeList, Context context) {
        return fileViewModeList ? context.getResources().getDimensionPixelSize(R.dimen.cloud_file_thumb_size) : context.getResources().getDimensionPixelSize(R.dimen.cloud_file_grid_thumb_size);
    }

    /**
     * Must be called before onViewCreated, which reads the navigation manager to set up the
     * display mode and the action mode.
     */
    protected void setNavigationManager(NavigationManager navigationManager) {
        this.navigationManager = navigationManager;
    }

    void setContentManager(ContentManager contentManager) {
        this.contentManager = contentManager;
    }

    void setFileActionsManager(FileActionsManager fileActionsManager) {
        this.fileActionsManager = fileActionsManager;
    }

    BaseFileListActivity getBreadcrumbActivity() {
        // Casts the host activity; this fails if the activity isn't a BaseFileListActivity.
        return (BaseFileListActivity) getActivity();
    }

    ContentManager getContentManager() {
        return contentManager;
    }

    protected boolean isFileViewModeList() {
        return isFileViewModeList;
    }

    private void setFileViewModeList(boolean fileViewModeList) {
        isFileViewModeList = fileViewModeList;
    }

    private void manuallyFinishScrollBarInteraction() {
        // Sends an action-up to the fast scroller, so any drag in progress ends before navigation
        // changes the list.
        if (scrollBar.isPresent()) {
            FastScroller fastScroller = scrollBar.getValue();
            TouchEventDispatcher.actionUp(fastScroller);
        }
    }

    private class OnResourceItemClickListener implements AbstractResourceViewHolder.OnItemClickListener {
        @Override
        public void onItemClicked(final int position, final Resource resource, boolean isSelectionToggle) {
            // A plain tap outside action mode opens the item only when nothing is selected, and
            // does nothing while a selection exists; a selection toggle, or any tap in action
            // mode, toggles the selection.
            if (!isSelectionToggle && !filesActionMode.isInActionMode()) {
                if(!selectionTracker.hasSelection()) {
                    manuallyFinishScrollBarInteraction();
                    BaseResourceListFragment.this.clickOnResource(resource);
                }
            }
            else {
                selectionTracker.toggleSelection(resource);
            }
        }
    }

    @Override
    public void onSelectionChanged() {/*default implementation empty*/}

    @Override
    public boolean isOpenInFolderOptionEnabled() {
        return false;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Adds a breadcrumb with the item title, then passes the selected resources to the
        // matching FileActionsManager method and returns its result. Select all is handled here
        // and leaves the result false; unknown ids are logged.
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("MenuItemClick: "+menuItem.getTitle(),"action"));
        boolean handled = false;
        final int itemId = menuItem.getItemId();

        if (itemId == R.id.action_move_to_trash || itemId == R.id.action_delete) {
            // The adapter's item count is passed along with the selection.
            handled = fileActionsManager.onActionDelete(selectionTracker.getSelectedResources(), adapter.getItemCount());
        }
        else if (itemId == R.id.action_copy) {
            handled = fileActionsManager.onActionCopy(this, selectionTracker.getSelectedResources());
        } else if (itemId == R.id.action_move) {
            handled = fileActionsManager.onActionMove(this, selectionTracker.getSelectedResources());
        } else if (itemId == R.id.action_select_all) {
            filesActionMode.selectAllItems();
            tracker.callTracker(TrackerSection.ITEM_SELECT_ALL);

        } else if (itemId == R.id.action_download) {
            handled = fileActionsManager.onActionDownload(this, selectionTracker.getSelectedResources());

        } else if (itemId == R.id.action_rename) {
            handled = fileActionsManager.onActionRename(selectionTracker.getSelectedResource());

        } else {
            Timber.w("Wow! We have got a strange menu item clicked: " + menuItem.getTitle() + " with id " + itemId);
        }
        return handled;
    }

    @Override
    public void onStartActionMode() {
        // Disables the drawer, removes the bottom padding and hides the bottom navigation while
        // action mode runs; without a host nothing changes.
        if (hostActivityApi != null) {
            hostActivityApi.enableDrawer(false);
            setListFullSize();
            hostActivityApi.hideBottomNavigation();
        }
    }

    @Override
    public boolean isSelectAllOptionEnabled() {
        return true;
    }

    @Override
    public boolean isRenameAndDeleteEnabled() {
        return true;
    }

    @Override
    public boolean isCopyAndMoveEnabled() {
        return true;
    }

    @Override
    public boolean isSharingEnabled() {
        return true;
    }

    @Override
    public boolean isDownloadOptionEnabled() {
        return true;
    }

    @Override
    public void onFinishActionMode(boolean isInActionMode) {
        // Undoes onStartActionMode only when action mode was active and a host exists.
        if (hostActivityApi != null && isInActionMode) {
            hostActivityApi.enableDrawer(true);
            liftListView();
            hostActivityApi.showBottomNavigation();
        }
    }

    @Override
    public void onSortOrderChanged(SortOrder order) {
        // Reloads, applies the new order to the adapter and the scrollbar at once, and stores
        // position (0, 0), so the next restore scrolls to the top.
        reloadWithSpinner();
        setupSortOrderForAdapter(order);
        navigationManager.setCurrentScrollPosition(new ScrollPosition(0, 0));
    }

    CloudSelectionTracker<Resource> getSelectionTracker() {
        return selectionTracker;
    }
}
