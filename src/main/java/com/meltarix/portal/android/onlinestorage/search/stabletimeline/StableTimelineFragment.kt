/*
 * Shows a paged, sectioned grid of cloud photos backed by TimelineViewModel, with multi-selection,
 * an action mode for file operations, pull-to-refresh, a fast-scroll handle with a legend overlay,
 * and an optional PCL message view. onCreate injects dependencies and restores the monitoring
 * counters and last orientation. onCreateView then builds the list pieces in a fixed order:
 * adapter, layout, selection tracker and scrollbar first, then the action mode, restored selection
 * and scroll, and finally the view model and its observers. LiveData events from the view model
 * drive list state, errors, dialogs and navigation to other activities. Menu clicks from the
 * action mode send the current selection back into the view model.
 */
package com.meltarix.portal.android.onlinestorage.search.stabletimeline

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.futuremind.recyclerviewfastscroll.FastScroller
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.meltarix.android.pcl.ui.PCLActionExecutorProvider
import com.meltarix.android.pcl.ui.PCLItemView
import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.activity.ResourceBrowserActivity
import com.meltarix.portal.android.onlinestorage.activity.TargetOperationActivity
import com.meltarix.portal.android.onlinestorage.adapter.selection.CloudSelectionTracker
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionChecker
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionItemDetailsLookup
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionSwipeRefreshCoordinator
import com.meltarix.portal.android.onlinestorage.advertising.pcl.OnlineStoragePclActionExecutor
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PclDisplayer
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.fragment.HostTabSelectionListener
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogFragment
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameError
import com.meltarix.portal.android.onlinestorage.fragment.navigation.Tagable
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.EmptyStateViewManager
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileHandler
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FilesActionMode
import com.meltarix.portal.android.onlinestorage.glide.FastScrollRecyclerViewPreloader
import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider
import com.meltarix.portal.android.onlinestorage.glide.OkHttpGlideModule
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadUiState
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ScrollPosition
import com.meltarix.portal.android.onlinestorage.monitoring.categories.timeline.TimelineMonitoring
import com.meltarix.portal.android.onlinestorage.monitoring.categories.timeline.TimelineMonitoringRawData
import com.meltarix.portal.android.onlinestorage.search.LoadingState
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineGridLayoutManager
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineType
import com.meltarix.portal.android.onlinestorage.search.timeline.backupdialog.BackupDialog
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.ResourceLight
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineItem
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelinePagedAdapter
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineSectionWithStatusViewHolder
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.ViewHolderDrawableLoader
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.scrollbar.LegendOverlayView
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.selection.TimelineItemKeyProvider
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.selection.TimelineSelectionTracker
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.toResource
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerActivity
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import com.meltarix.portal.android.onlinestorage.utils.CloudSnackbar
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper
import com.meltarix.portal.android.onlinestorage.utils.HostHelper
import com.meltarix.portal.android.onlinestorage.utils.SnackbarModel
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.DevicePerformanceIndicator
import com.meltarix.portal.android.onlinestorage.widget.SwipeRefreshLayoutFixedEmptyView
import com.meltarix.portal.android.onlinestorage.widget.scrollbar.CustomScrollerViewProvider
import com.meltarix.portal.android.onlinestorage.widget.scrollbar.OnGrabListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import javax.inject.Inject

import timber.log.Timber

import meltarix.portal.ColoredSnackbar

/**
 * Acts as both callback and action source for the FilesActionMode built in onCreateView, which
 * calls onStartActionMode, onFinishActionMode, onSelectionChanged and onMenuItemClick. The
 * is...Enabled overrides at the end report select-all as disabled and the other file options as
 * enabled.
 */
class StableTimelineFragment : Fragment(), FilesActionMode.Callback, FilesActionMode.Action,
    HostTabSelectionListener, PCLActionExecutorProvider, Tagable {

    @Inject
    internal lateinit var hostApi: HostApi

    @Inject
    internal lateinit var tracker: Tracker

    /**
     * Set in onAttach by casting the host context. Most callers check isInitialized first, but
     * onResume passes it straight to HostHelper.
     */
    private lateinit var hostActivityApi: HostActivityApi

    @Inject
    internal lateinit var exceptionHelper: ExceptionHelper

    @Inject
    internal lateinit var systemPermission: SystemPermission

    @Inject
    internal lateinit var timelineMonitoring: TimelineMonitoring

    @Inject
    internal lateinit var cloudSnackbar: CloudSnackbar

    @Inject
    internal lateinit var fileHandler: FileHandler

    @Inject
    internal lateinit var pclDisplayer: PclDisplayer

    @Inject
    internal lateinit var onlineStoragePclActionExecutor: OnlineStoragePclActionExecutor

    @Inject
    internal lateinit var devicePerformanceIndicator: DevicePerformanceIndicator

    @Inject
    internal lateinit var autoUploadUiState: AutoUploadUiState

    @Inject
    internal lateinit var onlineStorageAccountManager: OnlineStorageAccountManager

    @Inject
    internal lateinit var timelineViewModelFactory: TimelineViewModelFactory

    /**
     * Assigned near the end of onCreateView. The refresh, scroll and menu listeners created
     * earlier touch it only inside lambdas, so they run only after this field is set.
     */
    internal lateinit var timelineViewModel: TimelineViewModel


    private lateinit var emptyStateViewManager: EmptyStateViewManager

    internal lateinit var adapterTimeline: TimelinePagedAdapter

    /**
     * Wraps the androidx SelectionTracker built in setupSelectionTracker together with the
     * adapter. Selection keys are stored as strings, so they can be saved to and restored from the
     * instance state Bundle.
     */
    private lateinit var selectionTracker: CloudSelectionTracker<ResourceLight>

    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshView: SwipeRefreshLayoutFixedEmptyView
    private lateinit var scrollbar: FastScroller
    private lateinit var fragmentRoot: CoordinatorLayout
    /**
     * Counters that survive recreation through the saved state. The Glide request provider
     * receives them, page loads and fast-scroll releases increment them, and onDestroy reports
     * them.
     */
    private lateinit var timelineMonitoringRawData: TimelineMonitoringRawData
    private lateinit var scrollbarLegendOverlay: LegendOverlayView
    private lateinit var pclItemView: PCLItemView
    private lateinit var fabQuickShare: FloatingActionButton
    /**
     * Orientation captured in onPause and in the saved state. It is compared with the current
     * orientation to tell whether a resume follows a rotation.
     */
    private var lastKnownOrientation: Int = 0
    private lateinit var timelineActionMode: FilesActionMode<ResourceLight>
    /**
     * Created in each onStart and disposed in the matching onStop, so only one subscription is
     * live while the fragment is started.
     */
    private lateinit var backupStateDisposable: Disposable

    /**
     * Scroll position read from the saved state. The first pagedResources emission applies it
     * once, then it is cleared so later page loads do not jump the list.
     */
    private var restoredScrollPosition: ScrollPosition? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen before anything else, because onCreateView reads the injected
        // factory, tracker and helpers.
        ComponentProvider.getApplicationComponent().inject(this)

        // If the key is present, the stored value must be non-null or the `!!` throws. Without
        // saved state the counters start from a fresh, empty instance.
        timelineMonitoringRawData = if (savedInstanceState != null && savedInstanceState.containsKey(TIMELINE_MONITORING_RAW_DATA)) {
            savedInstanceState.getParcelable(TIMELINE_MONITORING_RAW_DATA)!!
        } else {
            TimelineMonitoringRawData()
        }

        // On a first creation this falls back to the current orientation, so
        // isResumedWithoutOrientationChange starts out true.
        lastKnownOrientation = if (savedInstanceState != null && savedInstanceState.containsKey(LAST_KNOWN_ORIENTATION)) {
            savedInstanceState.getInt(LAST_KNOWN_ORIENTATION)
        } else {
            resources.configuration.orientation
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setHasOptionsMenu(true)
        val view = inflater.inflate(R.layout.cloud_fragment_timeline, container, false)
        bindView(view)
        // The floating button shares the single selected resource. onSelectionChanged shows the
        // button only while exactly one resource is selected.
        fabQuickShare.setOnClickListener { quickShare() }
        // Must run before the FilesActionMode is constructed, because the action mode takes the
        // selectionTracker that initializeList creates.
        initializeList()
        emptyStateViewManager = EmptyStateViewManager(view)
        timelineActionMode = FilesActionMode(
            activity,
            selectionTracker,
            tracker,
            filesActionMode = this,
            action = this
        )
        timelineActionMode.initializeActionModeListener()

        // Runs after the action mode exists, so the restored selection can be reflected in it
        // right away.
        restoreView(savedInstanceState)

        // The factory supplies the TimelineViewModel constructor arguments. Observers are
        // registered against viewLifecycleOwner, so they are dropped with the view and registered
        // again on the next onCreateView without piling up.
        timelineViewModel = ViewModelProviders.of(this, timelineViewModelFactory)[TimelineViewModel::class.java]
        timelineViewModel.initialize()
        observeViewModel()
        return view
    }

    private fun restoreView(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // The selection is restored first so that updateActionMode below sees the restored
            // selection.
            selectionTracker.onRestoreInstanceState(savedInstanceState)
            if (savedInstanceState.containsKey(KEY_SCROLL_POSITION)) {
                restoredScrollPosition = savedInstanceState.getParcelable(KEY_SCROLL_POSITION)
            }
            timelineActionMode.updateActionMode()
        }
    }

    private fun bindView(view: View) {
        recyclerView = view.findViewById(R.id.recycler_view)
        swipeRefreshView = view.findViewById(R.id.pull_refresh_list)
        fragmentRoot = view.findViewById(R.id.container_layout)
        scrollbar = view.findViewById(R.id.fastscroll)
        fabQuickShare = view.findViewById(R.id.fab_quick_share)
        pclItemView = view.findViewById(R.id.pcl_item_view)
        scrollbarLegendOverlay = view.findViewById(R.id.scrollbar_overlay)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity does not implement HostActivityApi.
        hostActivityApi = context as HostActivityApi
    }

    /**
     * The adapter must exist before the recycler view, selection tracker and preloader are set up,
     * because each of them takes it. The grid layout manager can be created before the adapter
     * because its span lookup reads adapterTimeline only at layout time.
     */
    private fun initializeList() {
        setupPullToRefreshView()
        val gridLayoutManager = createGridLayoutManager()
        setupAdapter()
        setupRecyclerView(gridLayoutManager)
        setupSelectionTracker()
        setupScrollbar(gridLayoutManager)

        // Links the selection tracker to the swipe-refresh view; how they interact is handled
        // inside the coordinator.
        SelectionSwipeRefreshCoordinator(selectionTracker, recyclerView, swipeRefreshView).coordinate()
    }

    private fun setupSelectionTracker() {
        // The androidx selection library uses this id to tell trackers apart and to key the saved
        // selection. It must stay the same across recreation, or onRestoreInstanceState cannot
        // find the saved selection.
        val tracker = SelectionTracker.Builder(
            "StableTimelineFragment",
            recyclerView,
            TimelineItemKeyProvider(adapterTimeline),
            SelectionItemDetailsLookup(recyclerView),
            StorageStrategy.createStringStorage()
        ).build()
        // The adapter is passed in so that the wrapper can work with ResourceLight objects rather
        // than raw string keys.
        selectionTracker =
                TimelineSelectionTracker(
                    tracker,
                    adapterTimeline
                )
    }

    private fun setupRecyclerView(
        gridLayoutManager: GridLayoutManager
    ) {
        // Keeps 20 off-screen item views cached for fast scrolling back. With the item animator
        // removed, updates such as notifyItemChanged(0) in onStart rebind without an animation.
        recyclerView.setItemViewCacheSize(20)
        recyclerView.itemAnimator = null
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = adapterTimeline
        // Preloads thumbnails ahead of the scroll position. The number of images depends on device
        // performance; see getRecyclerViewPreloader.
        recyclerView.addOnScrollListener(getRecyclerViewPreloader())

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // On every scroll, reports the first visible adapter index and the vertical delta
                // to the view model. The report is skipped when there is no visible item, for
                // example while the list is empty.
                val currentVisibleItemIndex = gridLayoutManager.findFirstVisibleItemPosition()
                if (RecyclerView.NO_POSITION != currentVisibleItemIndex) {
                    timelineViewModel.onListScrolled(currentVisibleItemIndex, dy)
                }
            }
        })
    }

    private fun setupAdapter() {
        // Builds Glide requests with a gray placeholder shape, the grid thumbnail size, and the
        // corner radius. It also receives the device-performance flag and the shared monitoring
        // counters.
        val glideRequestBuilderProvider =
            ListGlideRequestBuilderProvider(
                this,
                R.drawable.cloud_shape_timeline_gray_background,
                R.dimen.cloud_file_grid_thumb_size,
                R.dimen.cloud_timeline_grid_radius,
                devicePerformanceIndicator.isHighPerformingDevice,
                timelineMonitoringRawData
            )
        val loader = ViewHolderDrawableLoader(requireContext())
        val pagedResourceClickListener = AdapterSetupCallback(this)

        @Suppress("UNCHECKED_CAST")
        adapterTimeline = TimelinePagedAdapter(
            pagedResourceClickListener,
            loader,
            glideRequestBuilderProvider,
            object : SelectionChecker<TimelineItem> {
                // Only resource items can be selected. Section headers and any other item types
                // always report not selected.
                override fun isSelected(timelineItem: TimelineItem) = when (timelineItem) {
                    is TimelineItem.Resource -> selectionTracker.isSelected(timelineItem.resource)
                    else -> false
                }
            },
            object : TimelineSectionWithStatusViewHolder.OnCloudClickedListener {
                // Clicking the cloud icon in a section header with status opens the backup dialog
                // in the child fragment manager. Using the class name as the tag identifies the
                // dialog there.
                override fun onCloudClicked() {
                    BackupDialog.newInstance()
                        .show(childFragmentManager, BackupDialog::class.java.name)
                }
            },
            TimelineType.TIMELINE_REGULAR
        )
        // Stable ids let RecyclerView match existing views to the same items when paged lists are
        // resubmitted.
        adapterTimeline.setHasStableIds(true)
    }

    private fun createGridLayoutManager(): GridLayoutManager {
        // The column count comes from an integer resource, so it can differ per configuration.
        // With 4 columns, a section header spans all 4 cells and each photo takes 1, so a section
        // followed by 6 photos fills a header row, a full row of 4, and a row of 2.
        val numberOfColumns = resources.getInteger(R.integer.cloud_grid_span_photos)
        val gridLayoutManager = TimelineGridLayoutManager(activity, numberOfColumns)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (adapterTimeline.getItem(position)) {
                    is TimelineItem.Section -> gridLayoutManager.spanCount
                    else -> 1
                }
            }
        }
        // Caching span indexes avoids recomputing them from position 0 on each layout.
        // GridLayoutManager clears this cache when the adapter data changes.
        gridLayoutManager.spanSizeLookup.isSpanIndexCacheEnabled = true
        gridLayoutManager.isItemPrefetchEnabled = true
        return gridLayoutManager
    }

    /**
     * Takes a LinearLayoutManager; the GridLayoutManager passed from initializeList qualifies
     * because it is a subclass.
     */
    private fun setupScrollbar(layoutManager: LinearLayoutManager) {
        scrollbar.setViewProvider(CustomScrollerViewProvider(object : OnGrabListener {
            override fun onHandleGrabbed() {
                // While the handle is dragged, adapter preloading is off and the legend overlay
                // fades in. Releasing the handle turns preloading back on, fades the legend out,
                // and counts one fast-scroll use.
                adapterTimeline.preloadEnabled = false
                scrollbarLegendOverlay.animate().alpha(1f)
            }

            override fun onHandleReleased() {
                adapterTimeline.preloadEnabled = true
                scrollbarLegendOverlay.animate().alpha(0f)
                timelineMonitoringRawData.numberTimesFastScrollUsed++
            }
        }))
        scrollbar.setRecyclerView(recyclerView)
        scrollbar.setLinearLayoutManager(layoutManager)
    }

    private fun setupPullToRefreshView() {
        swipeRefreshView.setView(recyclerView)
        // Pulling down asks the view model to reload the whole photo timeline. The resulting
        // LOADING state drives the refresh spinner through setListState.
        swipeRefreshView.setOnRefreshListener { timelineViewModel.reloadPhotoTimeline() }
    }

    private fun getRecyclerViewPreloader(): FastScrollRecyclerViewPreloader<ResourceLight> {
        // Devices judged high performing preload 75 images ahead, others 10.
        val numberOfImages = if (devicePerformanceIndicator.isHighPerformingDevice) NUMBER_OF_PHOTOS_TO_PRELOAD_HIGH_END_DEVICE else NUMBER_OF_PHOTOS_TO_PRELOAD_LOW_END_DEVICE
        return FastScrollRecyclerViewPreloader(
            Glide.with(this),
            adapterTimeline,
            numberOfImages
        )
    }

    private fun setListState(currentState: LoadingState) {
        // The list counts as having data when loading is DONE, or when it is LOADING while the
        // adapter already holds items. For example, a pull-to-refresh over 120 items keeps the
        // grid visible with the spinner running. A first load with 0 items shows the loading text
        // in the empty-state view instead.
        val weHaveData = currentState == LoadingState.DONE || (currentState == LoadingState.LOADING && adapterTimeline.itemCount != 0)

        if (!weHaveData) {
            // Only the EMPTY state adds a subtitle and an animated drawable. Loading and error
            // states show only their title text.
            if (currentState == LoadingState.EMPTY) {
                emptyStateViewManager.showState(getEmptyStateText(currentState), R.string.cloud_empty_state_timeline_subtitle, R.drawable.cloud_avd_timeline_empty)
            } else {
                emptyStateViewManager.showState(getEmptyStateText(currentState))
            }
        }

        emptyStateViewManager.isVisible = !weHaveData
        recyclerView.visibility =
            if (weHaveData) View.VISIBLE else View.GONE
        // The refresh spinner follows the LOADING state alone, whether the grid or the empty state
        // is visible.
        swipeRefreshView.isRefreshing = currentState == LoadingState.LOADING
    }

    private fun observeViewModel() {
        timelineViewModel.loadingState.observe(viewLifecycleOwner, Observer { state -> setListState(state) })

        // Each error goes to the shared exception helper, which may show a snackbar anchored on
        // the fragment root.
        timelineViewModel.error.observe(viewLifecycleOwner, Observer { exception ->
            exceptionHelper.handleException(
                activity as Activity, fragmentRoot,
                exception,
                childFragmentManager,
                showSnackbar = true
            )
        })

        // Each submitted list counts as one more page loaded. The photo total is set to the size
        // of the submitted list. The pending restored scroll position is applied after the first
        // submission.
        timelineViewModel.pagedResources.observe(viewLifecycleOwner, Observer { resources ->
            adapterTimeline.submitList(resources)
            timelineMonitoringRawData.numberOfPagesLoaded++
            timelineMonitoringRawData.totalNumberOfPhotos = resources.size
            scrollListToRestoredPosition()
        })

        timelineViewModel.renameError.observe(viewLifecycleOwner, Observer { error -> showRenameError(error) })
        timelineViewModel.renameDialog.observe(viewLifecycleOwner, Observer { resource ->
            ResourceNameDialogFragment.newRenameInstance(requireContext(), resource, "timeline").show(childFragmentManager, "ResourceNameDialogFragment")
        })
        timelineViewModel.copyActivity.observe(viewLifecycleOwner, Observer { resources ->
            TargetOperationActivity.startActivityForCopy(this, resources, null, true)
        })
        timelineViewModel.moveActivity.observe(viewLifecycleOwner, Observer { resources ->
            TargetOperationActivity.startActivityForMove(this, resources, null)
        })
        timelineViewModel.resourceBrowserWithScrollingActivity.observe(viewLifecycleOwner, Observer { resource ->
            ResourceBrowserActivity.startActivity(activity, resource.parentResourceId, "", resource.resourceId)
        })
        timelineViewModel.resourceBrowserActivity.observe(viewLifecycleOwner, Observer { resource ->
            ResourceBrowserActivity.startActivity(activity, resource.resourceId, resource.name)
        })
        timelineViewModel.viewFile.observe(viewLifecycleOwner, Observer { resourceFilesPair ->
            fileHandler.viewFile(
                requireActivity(),
                resourceFilesPair.first,
                resourceFilesPair.second,
                resources.getDimensionPixelSize(R.dimen.cloud_file_grid_thumb_size)
            )
        })
        timelineViewModel.startShareDialog.observe(viewLifecycleOwner, Observer { resource ->
            SharingPickerActivity.start(this, resource, REQUEST_CODE_SHARE_DIALOG)
        })
        // Account changes are handled by a separate observer that holds both the view model and
        // this fragment.
        timelineViewModel.accountChanged.observe(viewLifecycleOwner, AccountChangedObserver(timelineViewModel, this))
        // The isAdded check skips messages arriving when the fragment is not attached. A present
        // message is shown with a flag telling whether the fragment resumed without rotating. An
        // empty Optional hides the message view.
        timelineViewModel.pclMessage.observe(viewLifecycleOwner, Observer { pclMessageOptional ->
            if (isAdded) {
                if (pclMessageOptional.isPresent) {
                    pclDisplayer.displayPcl(
                        pclMessageOptional.value!!,
                        getPCLActionExecutor(),
                        childFragmentManager,
                        pclItemView,
                        isResumedWithoutOrientationChange
                    )
                } else {
                    pclItemView.hide()
                }
            }
        })
        timelineViewModel.legend.observe(viewLifecycleOwner, Observer { legendState ->
            scrollbarLegendOverlay.submitState(legendState)
        })

        // Observer<Void> is spelled out because the event carries no value. Each emission drops
        // the whole current selection.
        timelineViewModel.clearSelection.observe(viewLifecycleOwner, Observer<Void> {
            selectionTracker.clearSelection()
        })
    }

    /**
     * True when the orientation recorded at the last pause or in the saved state matches the
     * current one.
     */
    private val isResumedWithoutOrientationChange: Boolean
        get() = lastKnownOrientation == resources.configuration.orientation

    override fun getPCLActionExecutor(): OnlineStoragePclActionExecutor {
        return onlineStoragePclActionExecutor
    }

    /**
     * Applies the saved index and pixel offset only once. Clearing the field afterwards stops
     * later page submissions from scrolling the list back.
     */
    private fun scrollListToRestoredPosition() {
        if (restoredScrollPosition != null) {
            val layoutManager = recyclerView.layoutManager as GridLayoutManager
            layoutManager.scrollToPositionWithOffset(restoredScrollPosition!!.position, restoredScrollPosition!!.offset)
            restoredScrollPosition = null
        }
    }

    override fun onThisTabSelected() {
        updateTitle()
    }

    /**
     * Does nothing until onAttach has set hostActivityApi. The toolbar elevation is flattened
     * whenever the host is not all-in-one. In all-in-one mode it is flattened only while this
     * fragment is visible.
     */
    private fun updateTitle() {
        if (::hostActivityApi.isInitialized) {
            hostActivityApi.updateToolbarTitle(getString(R.string.cloud_drawer_menu_photos))
            val applicationComponent = ComponentProvider.getApplicationComponent()
            if (!applicationComponent.hostApi.isAllInOne || isVisible) {
                hostActivityApi.setToolbarElevation(0f)
            }
        }
    }

    /**
     * Records the first visible item index and the top edge of the first child, measured relative
     * to the top padding. For example, a child top at -30 with padding 0 gives offset -30, and
     * scrollToPositionWithOffset later reproduces the same partial scroll. The offset is 0 when
     * there are no children, and the result is null for non-linear layout managers.
     */
    private val scrollPosition: ScrollPosition?
        get() {
            val layoutManager = recyclerView.layoutManager
            return if (layoutManager is LinearLayoutManager) {
                var offset = 0
                val view = recyclerView.getChildAt(0)
                val index = layoutManager.findFirstVisibleItemPosition()
                if (view != null) {
                    offset = view.top - recyclerView.paddingTop
                }
                ScrollPosition(index, offset)
            } else {
                null
            }
        }

    /**
     * Each of the three known errors shows its own snackbar on the fragment view and returns.
     * Anything not matched, including null, falls through to the error log.
     */
    private fun showRenameError(resourceNameError: ResourceNameError?) {
        if (resourceNameError != null) {
            when (resourceNameError) {
                ResourceNameError.NAME_IS_EMPTY -> {
                    cloudSnackbar.show(SnackbarModel.Builder()
                        .view(requireView())
                        .text(R.string.cloud_error_empty_name_not_allowed)
                        .build())
                    return
                }
                ResourceNameError.NAME_NOT_VALID -> {
                    cloudSnackbar.show(SnackbarModel.Builder()
                        .view(requireView())
                        .text(R.string.cloud_name_not_valid)
                        .build())
                    return
                }
                ResourceNameError.NAME_TOO_LONG -> {
                    cloudSnackbar.show(SnackbarModel.Builder()
                        .view(requireView())
                        .text(R.string.cloud_name_too_long)
                        .build())
                    return
                }
            }
        }
        Timber.e("Unknown error type: %s", resourceNameError)
    }

    /**
     * Error is checked by type, because its instances can differ, while the other states are
     * compared by equality. Any state not listed maps to the generic empty search text.
     */
    private fun getEmptyStateText(currentState: LoadingState): Int {
        return when {
            currentState is LoadingState.Error -> R.string.cloud_content_load_failure
            currentState == LoadingState.LOADING -> R.string.cloud_txt_loading
            currentState == LoadingState.EMPTY -> R.string.cloud_empty_state_timeline_title
            else -> R.string.cloud_search_empty_string
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Leaves a breadcrumb with the item title so crash reports show the last menu action.
        CrashInfo.addBreadcrumb(GenericBreadcrumb("MenuItemClick: ${item.title}", "action"))

        when (item.itemId) {
            R.id.action_create_share -> {
                quickShare()
                return true
            }
            R.id.action_edit_share -> {
                editShare()
                return true
            }
            R.id.action_copy -> {
                tracker.callTracker(TrackerSection.ITEM_COPY)
                // Copy, move and trash take every selected resource. Rename and show-in-folder
                // below expect exactly one selection, and their `!!` throws if selectedResource is
                // null.
                timelineViewModel.openCopyActivity(selectionTracker.selectedResources)
                return true
            }
            R.id.action_move -> {
                tracker.callTracker(TrackerSection.ITEM_MOVE)
                timelineViewModel.openMoveActivity(selectionTracker.selectedResources)
                return true
            }
            R.id.action_move_to_trash -> {
                tracker.callTracker(TrackerSection.ITEM_DELETE)
                timelineViewModel.moveToTrash(selectionTracker.selectedResources)
                return true
            }
            R.id.action_rename -> {
                tracker.callTracker(TrackerSection.ITEM_RENAME)
                timelineViewModel.openRenameDialog(selectionTracker.selectedResource!!)
                return true
            }
            R.id.action_download -> {
                downloadSelectedFiles()
                return true
            }
            R.id.action_show_in_folder -> {
                timelineViewModel.openResourceBrowserActivity(selectionTracker.selectedResource!!)
                return true
            }
            else -> {
                // Unknown items are logged and return false, leaving them unhandled for the
                // caller.
                Timber.w("Wow! We have got a strange menu item clicked: ${item.title}  with id ${item.itemId}")
                return false
            }
        }
    }

    /**
     * Entering action mode locks the drawer, hides bottom navigation and removes the bottom
     * padding, but only once the host API is set. Pull-to-refresh is disabled in every case, so a
     * pull cannot start a reload during selection.
     */
    override fun onStartActionMode() {
        if (::hostActivityApi.isInitialized) {
            hostActivityApi.enableDrawer(false)
            hostActivityApi.hideBottomNavigation()
            setListFullSize()
        }
        swipeRefreshView.isEnabled = false
    }

    /**
     * When write permission is held, selected files are downloaded and the action mode ends.
     * Otherwise the selection stays in place so that onRequestPermissionsResult can download the
     * same files once permission is granted.
     */
    private fun downloadSelectedFiles() {
        if (systemPermission.isWritePermissionGranted()) {
            timelineViewModel.downloadFilesWithDownloadManager(selectionTracker.selectedResources)
            timelineActionMode.finishActionMode()
        } else {
            requestWritePermission(REQUEST_EXTERNAL_STORAGE_FOR_DOWNLOAD_MANAGER)
        }
    }

    private fun requestWritePermission(requestCode: Int) {
        // When the system advises a rationale, a snackbar explains it and asks again from its
        // click listener. Otherwise the permission dialog is requested directly.
        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showWritePermissionRequestSnackbar(requestCode)
        } else {
            requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                requestCode
            )
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_EXTERNAL_STORAGE_FOR_DOWNLOAD_MANAGER -> {
                // A denial of the first requested permission never downloads. It either shows the
                // rationale snackbar again or points the user to settings. Otherwise the download
                // proceeds with the selection still held.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // Snackbars are anchored on view-backed fields, so nothing is shown when the
                    // view is gone.
                    if (view != null) {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showWritePermissionRequestSnackbar(requestCode)
                        } else {
                            // "Never ask again" is selected
                            cloudSnackbar.show(fragmentRoot, R.string.cloud_upload_other_file_permission_snackbar_goto_settings)
                        }
                    }
                } else {
                    timelineViewModel.downloadFilesWithDownloadManager(selectionTracker.selectedResources)
                    timelineActionMode.finishActionMode()
                }
            }
            else -> {
            }
        }
    }

    private fun showWritePermissionRequestSnackbar(requestCode: Int) {
        cloudSnackbar.show(
            SnackbarModel.Builder()
                .view(fragmentRoot)
                .text(R.string.cloud_download_manager_write_permission)
                .onClickListener(View.OnClickListener {
                    requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        requestCode
                    )
                })
                .build()
        )
    }

    /**
     * The drawer, bottom navigation and padding are restored only when an action mode was actually
     * active. Pull-to-refresh is re-enabled on every call.
     */
    override fun onFinishActionMode(inActionMode: Boolean) {
        if (inActionMode) {
            if (::hostActivityApi.isInitialized) {
                hostActivityApi.enableDrawer(true)
                hostActivityApi.showBottomNavigation()
                liftListView()
            }
        }
        swipeRefreshView.isEnabled = true
    }

    private fun setListFullSize() {
        fragmentRoot.setPadding(0, 0, 0, 0)
    }

    /**
     * Pairs with setListFullSize: the padding is removed while bottom navigation is hidden and
     * added back here when it returns.
     */
    private fun liftListView() {
        val bottomPadding = baseBottomPadding
        fragmentRoot.setPadding(0, 0, 0, bottomPadding)
    }

    private val baseBottomPadding: Int
        get() {
            val resources = requireActivity().resources
            return resources.getDimension(R.dimen.cloud_bottom_padding).toInt()
        }

    /**
     * The quick-share button is shown only while exactly one resource is selected. Selecting a
     * second item hides it, and deselecting back to one shows it again. The isOrWillBe checks keep
     * an animation already heading to the target state from being restarted.
     */
    override fun onSelectionChanged() {
        if (selectionTracker.selectedResourcesCount == 1) {
            if (fabQuickShare.isOrWillBeHidden) {
                fabQuickShare.show()
            }
        } else {
            if (fabQuickShare.isOrWillBeShown) {
                fabQuickShare.hide()
            }
        }
    }

    override fun isAllinOne(): Boolean {
        return hostApi.isAllInOne
    }

    override fun onStart() {
        super.onStart()
        // On every start, the fragment asks the view model to display a PCL message. It then
        // subscribes to auto-upload state on the main thread; each emission rebinds adapter item
        // 0, and errors are only logged.
        timelineViewModel.displayPcl()

        backupStateDisposable = autoUploadUiState.observable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    adapterTimeline.notifyItemChanged(0)
                },
                Timber::e)
    }

    override fun onStop() {
        // Disposed before super.onStop, so no auto-upload update reaches the adapter after the
        // fragment stops.
        backupStateDisposable.dispose()
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        // The title update and the photo-timeline tracking event happen only while the cloud tab
        // is the selected host tab.
        if (HostHelper.isCloudTabSelected(hostActivityApi)) {
            updateTitle()
            tracker.callTracker(TrackerSection.PI_PHOTO_TIMELINE)
        }
    }

    override fun onPause() {
        // Recorded here so that the next PCL display can tell whether a rotation happened in
        // between.
        lastKnownOrientation = resources.configuration.orientation
        super.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SHARE_DIALOG) {
            // Only result code 5 from the share picker shows the quick-share failure snackbar;
            // every other result is ignored.
            if (resultCode == 5) {
                ColoredSnackbar.make(
                    requireView(),
                    getString(R.string.cloud_quick_share_failed),
                    Snackbar.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * The click is tracked even when nothing is selected. With a selection, the share dialog
     * starts and the action mode ends.
     */
    private fun quickShare() {
        tracker.callTracker(TrackerSection.CREATE_SHARE_CLICKED)
        val resource = selectionTracker.selectedResource
        if (resource != null) {
            timelineViewModel.startShareDialog(resource)
            timelineActionMode.finishActionMode()
        }
    }

    /**
     * Unlike quickShare, this leaves the action mode open after launching the share detail screen.
     */
    private fun editShare() {
        tracker.callTracker(TrackerSection.SHARE_EDIT_SHARE_CLICKED)
        val resource = selectionTracker.selectedResource
        if (resource != null) {
            ShareDetailActivity.startShareDetailActivity(activity, resource.toResource())
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Selection and scroll position depend on the view, so they are saved only when a view
        // exists. Orientation and monitoring counters are saved in every case.
        if (view != null) {
            selectionTracker.onSaveInstanceState(outState)
            val currentPosition = scrollPosition
            if (currentPosition != null) {
                outState.putParcelable(KEY_SCROLL_POSITION, currentPosition)
            }
        }
        outState.putInt(LAST_KNOWN_ORIENTATION, resources.configuration.orientation)
        outState.putParcelable(TIMELINE_MONITORING_RAW_DATA, timelineMonitoringRawData)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        // Detaching the adapter and clearing Glide's memory cache releases the thumbnails loaded
        // for this grid when its view goes away.
        recyclerView.adapter = null
        Glide.get(requireContext()).clearMemory()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The monitoring counters are reported once, when the fragment itself is destroyed rather
        // than each time its view is.
        timelineMonitoring.trackTimeline(timelineMonitoringRawData)
        OkHttpGlideModule.clear()
        super.onDestroy()
    }

    companion object {

        const val TAG = "StableTimelineFragment"

        /**
         * The request codes let onRequestPermissionsResult and onActivityResult recognize their
         * own callbacks.
         */
        private const val REQUEST_EXTERNAL_STORAGE_FOR_DOWNLOAD_MANAGER = 2

        private const val REQUEST_CODE_SHARE_DIALOG = 32
        private const val LAST_KNOWN_ORIENTATION = "LAST_KNOWN_ORIENTATION"

        /**
         * Bundle keys; the onCreate and restoreView read paths must use the same keys as
         * onSaveInstanceState.
         */
        private const val KEY_SCROLL_POSITION = "KEY_SCROLL_POSITION"
        private const val TIMELINE_MONITORING_RAW_DATA = "TIMELINE_MONITORING_RAW_DATA"
        /**
         * Preload counts used by getRecyclerViewPreloader, chosen by the device-performance flag.
         */
        private const val NUMBER_OF_PHOTOS_TO_PRELOAD_LOW_END_DEVICE = 10
        private const val NUMBER_OF_PHOTOS_TO_PRELOAD_HIGH_END_DEVICE = 75
    }

    /**
     * Returns the same TAG constant that names this fragment.
     */
    override fun getNavigationTag() = TAG

    override fun isSelectAllOptionEnabled(): Boolean = false

    override fun isCopyAndMoveEnabled(): Boolean = true

    override fun isRenameAndDeleteEnabled(): Boolean = true

    override fun isDownloadOptionEnabled(): Boolean = true

    override fun isSharingEnabled(): Boolean = true

    override fun isOpenInFolderOptionEnabled(): Boolean = true
}
