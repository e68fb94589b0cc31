/*
 * Shows a paged grid of photos as a timeline, either the regular one or search results chosen by
 * the fragment arguments, and turns TimelineViewModel LiveData into list, empty-state, error and
 * navigation UI. onCreate reads arguments and saved state. onCreateView binds views, builds the
 * adapter, grid layout, selection tracker and fast scrollbar, creates the action mode, restores
 * saved view state, and only then gets the view model and subscribes to it. Selecting items drives
 * FilesActionMode, whose menu callbacks pass the selected resources back to the view model. Scroll
 * position, selection, orientation and monitoring counters pass through the saved-instance Bundle
 * so they survive recreation.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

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
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.TimelineSearchParams
import com.meltarix.portal.android.onlinestorage.modules.HostBuildConfig
import com.meltarix.portal.android.onlinestorage.monitoring.categories.timeline.TimelineMonitoring
import com.meltarix.portal.android.onlinestorage.monitoring.categories.timeline.TimelineMonitoringRawData
import com.meltarix.portal.android.onlinestorage.search.LoadingState
import com.meltarix.portal.android.onlinestorage.search.timeline.backupdialog.BackupDialog
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.ResourceLight
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineItem
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.toResource
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelinePagedAdapter
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineSectionWithStatusViewHolder
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.ViewHolderDrawableLoader
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.scrollbar.LegendOverlayView
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.selection.TimelineItemKeyProvider
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.selection.TimelineSelectionTracker
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerActivity
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import com.meltarix.portal.android.onlinestorage.utils.getOrDefault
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

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

import timber.log.Timber

import meltarix.portal.ColoredSnackbar

class TimelineFragment : Fragment(), FilesActionMode.Callback, FilesActionMode.Action, HostTabSelectionListener,
	PCLActionExecutorProvider, Tagable {

	private lateinit var timelineActionMode: FilesActionMode<ResourceLight>
	internal lateinit var fileHandler: FileHandler
	private lateinit var selectionTracker: CloudSelectionTracker<ResourceLight>
	internal lateinit var timelineViewModel: TimelineViewModel
	internal lateinit var timelineViewModelFactoryWrapper: TimelineViewModelFactoryWrapper
	internal lateinit var systemPermission: SystemPermission
	internal lateinit var pclDisplayer: PclDisplayer
	internal lateinit var onlineStoragePclActionExecutor: OnlineStoragePclActionExecutor
	internal lateinit var exceptionHelper: ExceptionHelper
	internal lateinit var tracker: Tracker
	internal lateinit var hostApi: HostApi
	internal lateinit var onlineStorageAccountManager: OnlineStorageAccountManager
	internal lateinit var hostActivityApi: HostActivityApi
	internal lateinit var cloudSnackbar: CloudSnackbar
	internal lateinit var timelineMonitoring: TimelineMonitoring
	internal lateinit var devicePerformanceIndicator: DevicePerformanceIndicator

	internal lateinit var autoUploadUiState: AutoUploadUiState

	private lateinit var timelineMonitoringRawData: TimelineMonitoringRawData

	private lateinit var adapterTimeline: TimelinePagedAdapter
	private lateinit var pclItemView: PCLItemView

	private lateinit var recyclerView: RecyclerView
	private lateinit var swipeRefreshView: SwipeRefreshLayoutFixedEmptyView
	private lateinit var fragmentRoot: CoordinatorLayout
	private lateinit var scrollbar: FastScroller
	private lateinit var fabQuickShare: FloatingActionButton
	private lateinit var emptyStateViewManager: EmptyStateViewManager
	private lateinit var scrollbarLegendOverlay: LegendOverlayView

	private lateinit var timelineType: TimelineType
	private var timelineSearchParams: TimelineSearchParams? = null
	private var previousScrollPosition: ScrollPosition? = null
	private var restoredScrollPosition: ScrollPosition? = null
	private var lastKnownOrientation = 0
	private lateinit var backupStateDisposable: Disposable

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val applicationComponent = ComponentProvider.getApplicationComponent()
		applicationComponent.inject(this)

		// arguments may be null; getOrDefault then falls back to the regular timeline, and the
		// result is cast back from the Serializable stored by newInstance.
		timelineType = arguments.getOrDefault(KEY_TIMELINE_TYPE, TimelineType.TIMELINE_REGULAR) as TimelineType

		if (arguments?.containsKey(KEY_TIMELINE_SEARCH_PARAMS) == true) {
			// The non-null assertion is guarded by the containsKey check above. newInstance only
			// stores the key when search params were given.
			timelineSearchParams = arguments?.getParcelable(KEY_TIMELINE_SEARCH_PARAMS)!!
		}

		// if we are resuming, the monitoring raw data is restored. Otherwise a new object is created
		timelineMonitoringRawData = savedInstanceState.getOrDefault(TIMELINE_MONITORING_RAW_DATA, TimelineMonitoringRawData())
		// Used by isResumedWithoutOrientationChange. On first creation it starts as the current
		// orientation, so the first onStart counts as unchanged.
		lastKnownOrientation = savedInstanceState.getOrDefault(LAST_KNOWN_ORIENTATION, resources.configuration.orientation)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		// Without this, onCreateOptionsMenu would not be called for this fragment.
		setHasOptionsMenu(true)
		val view = inflater.inflate(R.layout.cloud_fragment_timeline, container, false)
		bindView(view)

		fabQuickShare.setOnClickListener { quickShare() }

		initializeList()

		emptyStateViewManager = EmptyStateViewManager(view)

		// Must come after initializeList, because FilesActionMode is given the selectionTracker
		// that setupSelectionTracker assigns.
		timelineActionMode = FilesActionMode(activity, selectionTracker, tracker, callback = this, action = this)
		timelineActionMode.initializeActionModeListener()

		// Runs after the action mode exists, since restoreView calls updateActionMode on it.
		restoreView(savedInstanceState)

		// The factory is picked per timelineType, so regular and search timelines get differently
		// configured view models.
		timelineViewModel = ViewModelProviders.of(this, timelineViewModelFactoryWrapper.getViewModelFactory(timelineType))
			.get(TimelineViewModel::class.java)
		// The first argument is true only on a fresh start (no saved state), so the view model can
		// tell a new screen from a recreated one.
		timelineViewModel.initialize(savedInstanceState == null, timelineType, timelineSearchParams)
		// Observers are registered last, so every view, the adapter and the tracker they touch
		// already exist.
		observeViewModel()

		return view
	}

	private fun restoreView(savedInstanceState: Bundle?) {
		savedInstanceState?.let { bundle ->
			selectionTracker.onRestoreInstanceState(bundle)
			if (bundle.containsKey(KEY_SCROLL_POSITION)) {
				// Held until the first list is committed; scrollListToRestoredPosition then
				// applies it once.
				restoredScrollPosition = bundle.getParcelable(KEY_SCROLL_POSITION)
			}
			if (bundle.containsKey(KEY_TIMELINE_SEARCH_PARAMS)) {
				// Search params from saved state replace the ones read from arguments in onCreate.
				timelineSearchParams = bundle.getParcelable(KEY_TIMELINE_SEARCH_PARAMS)
			}
			// Brings back the action mode UI for any selection restored above.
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
		if (context is HostActivityApi) {
			// If the host activity does not implement HostActivityApi, this stays unset, and the
			// methods that touch it check isInitialized first.
			hostActivityApi = context
		}
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		super.onCreateOptionsMenu(menu, inflater)

		// Search timelines get their own menu; every other type uses the default menu, which
		// onOptionsItemSelected checks for the search item.
		val menuResId = if (timelineType === TimelineType.TIMELINE_SEARCH) {
			R.menu.cloud_menu_timeline_search
		} else {
			R.menu.cloud_menu_timeline_default
		}

		inflater.inflate(menuResId, menu)
	}

	/**
	 * Order matters. The adapter and recycler view must exist before the selection tracker, whose
	 * key provider and builder use them. The coordinator needs the tracker, the recycler and the
	 * refresh view. The span lookup reads adapterTimeline only at layout time, so the layout
	 * manager can be built before the adapter.
	 */
	private fun initializeList() {
		setupPullToRefreshView()
		val gridLayoutManager = createGridLayoutManager()
		setupAdapter()
		setupRecyclerView(gridLayoutManager)
		setupSelectionTracker()
		setupScrollbar(gridLayoutManager)
		SelectionSwipeRefreshCoordinator(selectionTracker, recyclerView, swipeRefreshView).coordinate()
	}

	private fun setupSelectionTracker() {
		val keyProvider = TimelineItemKeyProvider(adapterTimeline)
		val detailsLookup = SelectionItemDetailsLookup(recyclerView)
		val storageStrategy = StorageStrategy.createStringStorage()
		// Builds the AndroidX tracker with String keys under the RC_TIMELINE_SELECTION id, then
		// wraps it so the rest of the fragment works with ResourceLight items.
		val selectionTracker = SelectionTracker.Builder(RC_TIMELINE_SELECTION, recyclerView, keyProvider, detailsLookup, storageStrategy)
			.build()
		this.selectionTracker = TimelineSelectionTracker(selectionTracker, adapterTimeline)
	}

	private fun setupRecyclerView(gridLayoutManager: GridLayoutManager) {
		// Keeps up to 20 off-screen item views ready for reuse beyond the default pool.
		recyclerView.setItemViewCacheSize(20)
		recyclerView.itemAnimator = null //turn off the built-in recycler view animations
		recyclerView.layoutManager = gridLayoutManager
		recyclerView.adapter = adapterTimeline
		// The preloader getter builds a new FastScrollRecyclerViewPreloader on each access. It is
		// read only here, so one instance is attached.
		recyclerView.addOnScrollListener(recyclerViewPreloader)

		recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
			override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
				val firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition()

				// findFirstVisibleItemPosition returns NO_POSITION when nothing is laid out, for
				// example an empty list, so such scroll events are not forwarded.
				if (RecyclerView.NO_POSITION != firstVisibleItemPosition) {
					timelineViewModel.onListScrolled(firstVisibleItemPosition, dy)
				}
			}
		})
	}

	private fun setupAdapter() {
		// The Glide builder gets the placeholder background, thumbnail size, corner radius, the
		// device performance flag and the shared monitoring data object, so image loading can feed
		// the counters reported in onDestroy.
		val requestBuilderProvider = ListGlideRequestBuilderProvider(this,
			R.drawable.cloud_shape_timeline_gray_background, R.dimen.cloud_file_grid_thumb_size,
			R.dimen.cloud_timeline_grid_radius, devicePerformanceIndicator.isHighPerformingDevice, timelineMonitoringRawData)

		adapterTimeline = TimelinePagedAdapter(
			AdapterItemListener(this), ViewHolderDrawableLoader(requireContext()),
			requestBuilderProvider,
			object : SelectionChecker<TimelineItem> {
				// Only photo entries can be selected; section headers always draw as unselected.
				override fun isSelected(item: TimelineItem): Boolean {
					return when (item) {
						is TimelineItem.Resource -> selectionTracker.isSelected(item.resource)
						else -> false
					}
				}
			},
			object : TimelineSectionWithStatusViewHolder.OnCloudClickedListener {
				override fun onCloudClicked() {
					BackupDialog.newInstance().show(childFragmentManager, BackupDialog::class.java.name)
				}
			},
			timelineType)
		// Stable ids let RecyclerView and the selection tracker follow items by id across list
		// updates.
		adapterTimeline.setHasStableIds(true)

		// Each finished diff gives a chance to keep the list pinned to the top, based on the
		// position captured before submitList.
		adapterTimeline.diffDoneLiveData.observe(viewLifecycleOwner, Observer {
			scrollToTopIfNeeded()
		})

	}

	private fun createGridLayoutManager(): GridLayoutManager {
		val spanCount = resources.getInteger(R.integer.cloud_grid_span_photos)
		val gridLayoutManager = TimelineGridLayoutManager(activity, spanCount)
		gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
			// Section headers fill a whole row and photos take one cell. With a span count of 4, a
			// section uses all 4 spans and the following photos fill rows of 4.
			override fun getSpanSize(position: Int): Int {
				return if (adapterTimeline.getItem(position) is TimelineItem.Section) {
					gridLayoutManager.spanCount
				} else {
					1
				}
			}
		}
		// The span index cache relies on a position's span size not changing while the cache is in
		// use.
		gridLayoutManager.spanSizeLookup.isSpanIndexCacheEnabled = true
		gridLayoutManager.isItemPrefetchEnabled = true
		return gridLayoutManager
	}

	private fun setupScrollbar(layoutManager: LinearLayoutManager) {
		// Dragging the scrollbar handle turns off adapter preloading and fades the date legend in.
		// Releasing it turns preloading back on, fades the legend out and counts one fast-scroll
		// use in the monitoring data.
		scrollbar.setViewProvider(CustomScrollerViewProvider(object : OnGrabListener {
			override fun onHandleReleased() {
				adapterTimeline.preloadEnabled = true
				scrollbarLegendOverlay.animate().alpha(0f)
				timelineMonitoringRawData.numberTimesFastScrollUsed++
			}

			override fun onHandleGrabbed() {
				adapterTimeline.preloadEnabled = false
				scrollbarLegendOverlay.animate().alpha(1f)
			}
		}))
		scrollbar.setRecyclerView(recyclerView)
		scrollbar.setLinearLayoutManager(layoutManager)
	}

	private fun setupPullToRefreshView() {
		// Gives the refresh layout the recycler view it tracks; a pull then reloads the timeline
		// through the view model.
		swipeRefreshView.setView(recyclerView)
		swipeRefreshView.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
			override fun onRefresh() {
				timelineViewModel.reloadPhotoTimeline()
			}
		})
	}

	private val recyclerViewPreloader: FastScrollRecyclerViewPreloader<ResourceLight>
		get() {
			// High-performing devices preload 75 photos ahead, others 10.
			val numberOfPhotosToPreloadByDevice = if (devicePerformanceIndicator.isHighPerformingDevice) {
				NUMBER_OF_PHOTOS_TO_PRELOAD_HIGH_END_DEVICE
			} else {
				NUMBER_OF_PHOTOS_TO_PRELOAD_LOW_END_DEVICE
			}
			return FastScrollRecyclerViewPreloader(
				Glide.with(this), adapterTimeline,
				numberOfPhotosToPreloadByDevice)
		}

	/**
	 * Decides between showing the list and showing the empty-state view. DONE and DONE_PREVIEW
	 * always show the list. LOADING shows the list only when the adapter already has items, so
	 * earlier content stays visible during a refresh. For example, LOADING with 0 items hides the
	 * recycler, shows the loading animation and turns on the refresh spinner.
	 */
	private fun setListState(currentState: LoadingState) {
		var hasValidListState = currentState is LoadingState.DONE || currentState is LoadingState.DONE_PREVIEW

		if (currentState is LoadingState.LOADING) {
			hasValidListState = adapterTimeline.itemCount != 0
		}

		// Without a usable list, the state picks the content. EMPTY gets search-specific or
		// timeline-specific texts and animation; LOADING gets only the loading image; Error gets
		// the load-failure text; any other state gets the empty search string.
		if (hasValidListState.not()) {
			if (currentState is LoadingState.EMPTY) {
				val title = if (timelineType == TimelineType.TIMELINE_SEARCH) {
					R.string.cloud_search_no_results
				} else {
					R.string.cloud_empty_state_timeline_title
				}
				val subtitle = if (timelineType == TimelineType.TIMELINE_SEARCH) {
					// EMPTY_RES_ID stands in for a string resource here and for the loading title
					// below.
					EMPTY_RES_ID
				} else {
					R.string.cloud_empty_state_timeline_subtitle
				}
				val image = if (timelineType == TimelineType.TIMELINE_SEARCH) {
					R.drawable.cloud_avd_empty_search
				} else {
					R.drawable.cloud_avd_timeline_empty
				}
				emptyStateViewManager.showState(title, subtitle, image)
			} else if (currentState is LoadingState.LOADING) {
				emptyStateViewManager.showState(EMPTY_RES_ID, imageRes = R.drawable.cloud_avd_timeline_loading)
			} else if (currentState is LoadingState.Error) {
				emptyStateViewManager.showState(R.string.cloud_content_load_failure)
			} else {
				emptyStateViewManager.showState(R.string.cloud_search_empty_string)
			}
		}

		emptyStateViewManager.isVisible = !hasValidListState
		recyclerView.visibility = if (hasValidListState) View.VISIBLE else View.GONE
		// Identity comparison, so the spinner runs only for the LOADING instance itself, whether
		// or not the list is shown.
		swipeRefreshView.isRefreshing = currentState === LoadingState.LOADING
	}

	private fun observeViewModel() {
		timelineViewModel.loadingState.observe(viewLifecycleOwner, Observer { state -> setListState(state) })

		timelineViewModel.error.observe(viewLifecycleOwner, Observer { error ->
			if (error is SmartDriveException) {
				// Connection errors from SmartDriveException are dropped without any message. All
				// other errors, of any type, go to exceptionHelper.
				if ((error as SmartDriveException).type != ErrorType.GENERAL_NETWORK_CONNECTION_ERROR) {
					exceptionHelper.handleException(activity as Activity, fragmentRoot, error,
						childFragmentManager, true)
				}
			} else {
				exceptionHelper.handleException(activity as Activity, fragmentRoot, error,
					childFragmentManager, true)
			}
		})

		timelineViewModel.pagedResources.observe(viewLifecycleOwner, Observer { timelinePagedData ->
			previousScrollPosition = getScrollPosition()
			// The commit callback runs once the list is applied, which is when a restored position
			// can be scrolled to.
			adapterTimeline.submitList(timelinePagedData) {
				scrollListToRestoredPosition()
			}
		})

		timelineViewModel.renameError.observe(viewLifecycleOwner, Observer { error -> showRenameError(error) })

		timelineViewModel.renameDialog.observe(viewLifecycleOwner, Observer { resource ->
			ResourceNameDialogFragment.newRenameInstance(requireContext(), resource, SOURCE)
				.show(childFragmentManager, RESOURCE_NAME_DIALOG_TAG)
		})

		timelineViewModel.copyActivity.observe(viewLifecycleOwner, Observer { resources ->
			TargetOperationActivity.startActivityForCopy(this@TimelineFragment, resources, null, true)
		})

		timelineViewModel.moveActivity.observe(viewLifecycleOwner, Observer { resources ->
			TargetOperationActivity.startActivityForMove(this@TimelineFragment, resources, null)
		})

		// Opens the parent folder with an empty title and passes the resource id as the item to
		// scroll to.
		timelineViewModel.resourceBrowserWithScrollingActivity.observe(viewLifecycleOwner, Observer { resource ->
			ResourceBrowserActivity.startActivity(activity, resource.parentResourceId, "", resource.resourceId)
		})

		// Opens the resource itself as a folder, using its name as the title.
		timelineViewModel.resourceBrowserActivity.observe(viewLifecycleOwner, Observer { resource ->
			ResourceBrowserActivity.startActivity(activity, resource.resourceId, resource.name)
		})

		timelineViewModel.viewFile.observe(viewLifecycleOwner, Observer { pair ->
			fileHandler.viewFile(requireActivity(), pair.first, pair.second, resources.getDimensionPixelSize(R.dimen.cloud_file_grid_thumb_size))
		})

		timelineViewModel.startShareDialog.observe(viewLifecycleOwner, Observer { resource ->
			SharingPickerActivity.start(this@TimelineFragment, resource, REQUEST_CODE_SHARE_DIALOG)
		})

		timelineViewModel.startSearch.observe(viewLifecycleOwner, Observer<Boolean> { isBackendSearchEnabled -> startSearch(isBackendSearchEnabled) })

		// Invalidates the adapter's current data before telling the view model, so data from the
		// previous account is not kept.
		timelineViewModel.accountChanged.observe(viewLifecycleOwner, Observer {
			this.adapterTimeline.invalidate()
			timelineViewModel.onAccountChanged()
		})

		timelineViewModel.pclMessage.observe(viewLifecycleOwner, Observer { pclMessage ->
			if (isAdded) {
				if (pclMessage.isPresent) {
					pclDisplayer.displayPcl(pclMessage.value, getPCLActionExecutor(), childFragmentManager,
						pclItemView, isResumedWithoutOrientationChange)
				} else {
					pclItemView.hide()
				}
			}
		})

		timelineViewModel.legend.observe(viewLifecycleOwner, Observer { state ->
			scrollbarLegendOverlay.submitState(state)
		})

		timelineViewModel.clearSelection.observe(viewLifecycleOwner, Observer {
			selectionTracker.clearSelection()
		})
	}

	/**
	 * Applies only when the user was at position 0 before the update. The list then jumps back to
	 * the very top, so items added above are shown instead of being pushed out of view.
	 */
	private fun scrollToTopIfNeeded() {
		previousScrollPosition?.let {
			if (it.position == 0) {
				val layoutManager = recyclerView.layoutManager as GridLayoutManager
				layoutManager.scrollToPositionWithOffset(0, 0)
			}
		}
	}

	private val isResumedWithoutOrientationChange: Boolean
		get() = lastKnownOrientation == resources.configuration.orientation

	override fun getPCLActionExecutor(): OnlineStoragePclActionExecutor {
		return onlineStoragePclActionExecutor
	}

	/**
	 * Runs at most once per restore: clearing restoredScrollPosition stops later list submissions
	 * from jumping back to the saved spot.
	 */
	internal fun scrollListToRestoredPosition() {
		if (restoredScrollPosition != null) {
			val manager: LinearLayoutManager = recyclerView.layoutManager as GridLayoutManager
			manager.scrollToPositionWithOffset(restoredScrollPosition!!.position, restoredScrollPosition!!.offset)
			restoredScrollPosition = null
		}
	}

	override fun onThisTabSelected() {
		updateTitle()
	}

	private fun updateTitle() {
		// for the debug builds, let's add a little easter egg
		val title = getString(R.string.cloud_drawer_menu_photos) + if (HostBuildConfig.isDebug) " \uD83D\uDC24" else ""
		if (::hostActivityApi.isInitialized) {
			hostActivityApi.updateToolbarTitle(title)

			val applicationComponent = ComponentProvider.getApplicationComponent()
			// A host that is not all-in-one always gets zero toolbar elevation; an all-in-one host
			// gets it only while this fragment is visible.
			if (!applicationComponent.hostApi.isAllInOne || isVisible) { //isVisible for all in one
				hostActivityApi.setToolbarElevation(0f)
			}
		}
	}

	/**
	 * The offset is the first child's top minus the top padding. For example, a child top of -30
	 * with padding 0 gives -30, which scrollToPositionWithOffset later restores. With no children,
	 * the offset stays 0 and the position is NO_POSITION.
	 */
	internal fun getScrollPosition(): ScrollPosition {
		val manager = recyclerView.layoutManager as LinearLayoutManager

		var scrollOffset = 0

		val firstVisibleItem = recyclerView.getChildAt(0)
		val firstVisibleItemPosition = manager.findFirstVisibleItemPosition()
		if (firstVisibleItem != null) {
			scrollOffset = firstVisibleItem.top - recyclerView.paddingTop
		}
		return ScrollPosition(firstVisibleItemPosition, scrollOffset)
	}

	private fun showRenameError(resourceNameError: ResourceNameError?) {
		// The three known errors each show their own snackbar and return. A null error or any
		// other value falls through to the log below.
		if (resourceNameError != null) {
			when (resourceNameError) {
				ResourceNameError.NAME_TOO_LONG -> {
					cloudSnackbar.show(fragmentRoot, R.string.cloud_name_too_long)
					return
				}
				ResourceNameError.NAME_IS_EMPTY -> {
					cloudSnackbar.show(fragmentRoot, R.string.cloud_error_empty_name_not_allowed)
					return
				}
				ResourceNameError.NAME_NOT_VALID -> {
					cloudSnackbar.show(fragmentRoot, R.string.cloud_name_not_valid)
					return
				}
				else -> {
				}
			}
		}

		Timber.e("Unknown error type: %s", resourceNameError)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		// Only the search item is handled here; the view model then decides which search screen to
		// start.
		return if (item.itemId == R.id.search) {
			timelineViewModel.startSearch()
			true
		} else {
			super.onOptionsItemSelected(item)
		}
	}

	override fun onMenuItemClick(item: MenuItem): Boolean {

		// Every action-mode click is recorded as a crash breadcrumb before it is handled.
		CrashInfo.addBreadcrumb(GenericBreadcrumb("MenuItemClick: " + item.title, "action"))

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
				// Rename requires a single selected resource; a null selectedResource throws at
				// this assertion.
				val resourceToRename = selectionTracker.selectedResource!!
				timelineViewModel.openRenameDialog(resourceToRename)
				return true
			}
			R.id.action_download -> {
				downloadSelectedFiles()
				return true
			}
			R.id.action_show_in_folder -> {
				val selectedResource = selectionTracker.selectedResource
				// Same non-null requirement as rename: the folder view is opened for one resource.
				timelineViewModel.openResourceBrowserActivity(selectedResource!!)
				return true
			}
			else -> {
				Timber.w("Wow! We have got a strange menu item clicked: %s  with id %s", item.title, item.itemId)
				return false
			}
		}
	}

	/**
	 * While selecting, the drawer and bottom navigation are hidden and the bottom padding is
	 * removed. The host calls run only if the host implements HostActivityApi, but pull-to-refresh
	 * is disabled in both cases.
	 */
	override fun onStartActionMode() {
		if (::hostActivityApi.isInitialized) {
			hostActivityApi.enableDrawer(false)
			hostActivityApi.hideBottomNavigation()

			setListFullSize()
		}

		swipeRefreshView.isEnabled = false
	}

	private fun downloadSelectedFiles() {
		// With write permission, the download starts and the action mode ends at once. Otherwise
		// the selection stays, so onRequestPermissionsResult can download the same resources after
		// a grant.
		if (systemPermission.isWritePermissionGranted) {
			timelineViewModel.downloadFilesWithDownloadManager(selectionTracker.selectedResources)
			timelineActionMode.finishActionMode()
		} else {
			requestWritePermission()
		}
	}

	private fun requestWritePermission() {
		// When the system advises a rationale, a snackbar explains first and its button requests
		// the permission; otherwise the system dialog is shown directly.
		if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			showWritePermissionRequestSnackbar(REQUEST_EXTERNAL_STORAGE_FOR_DOWNLOAD_MANAGER)
		} else {
			requestPermissions(
				arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
				REQUEST_EXTERNAL_STORAGE_FOR_DOWNLOAD_MANAGER
			)
		}
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
		if (requestCode == REQUEST_EXTERNAL_STORAGE_FOR_DOWNLOAD_MANAGER) {
			// A denial shows a message only while the view exists. If the system no longer offers
			// a rationale, the message points the user to settings.
			if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
				if (view != null) {
					val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
					if (shouldShowRequestPermissionRationale(permission)) {
						showWritePermissionRequestSnackbar(requestCode)
					} else {
						cloudSnackbar.show(
							fragmentRoot,
							R.string.cloud_upload_other_file_permission_snackbar_goto_settings
						)
					}
				}
			} else {
				// Any result other than a non-empty denial, including an empty grantResults array,
				// goes on with the download of the current selection.
				timelineViewModel.downloadFilesWithDownloadManager(selectionTracker.selectedResources)
				timelineActionMode.finishActionMode()
			}
		}
	}

	private fun showWritePermissionRequestSnackbar(requestCode: Int) {
		cloudSnackbar.show(
			SnackbarModel.Builder()
				.view(fragmentRoot)
				.text(R.string.cloud_download_manager_write_permission)
				.onClickListener(View.OnClickListener {
					// The same request code is reused, so the result comes back through
					// onRequestPermissionsResult.
					requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), requestCode)
				})
				.build()
		)
	}

	override fun onFinishActionMode(inActionMode: Boolean) {
		// Host chrome and bottom padding are restored only when an action mode was actually
		// active; refresh is re-enabled either way.
		if (inActionMode && ::hostActivityApi.isInitialized) {
			hostActivityApi.enableDrawer(true)
			hostActivityApi.showBottomNavigation()
			liftListView()
		}

		swipeRefreshView.isEnabled = true
	}

	private fun setListFullSize() {
		fragmentRoot.setPadding(0, 0, 0, 0)
	}

	private fun liftListView() {
		val paddingBottom = baseBottomPadding
		fragmentRoot.setPadding(0, 0, 0, paddingBottom)
	}

	/**
	 * The bottom padding value, converted from a dimension to whole pixels.
	 */
	private val baseBottomPadding: Int
		get() = requireActivity().resources.getDimension(R.dimen.cloud_bottom_padding).toInt()

	override fun onSelectionChanged() {
		// The quick-share button is visible only with exactly one selected item. With 0 or 2 or
		// more items it is hidden, and the checks avoid restarting an animation already running.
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

	override fun isAllinOne(): Boolean = hostApi.isAllInOne

	override fun onStart() {
		super.onStart()
		timelineViewModel.displayPcl()

		// Every backup state emission redraws adapter position 0 on the main thread. The
		// subscription lives from onStart to onStop, where it is disposed.
		backupStateDisposable = autoUploadUiState.observable()
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({ adapterTimeline.notifyItemChanged(0) }, Timber::e)
		reloadTimelineIfRestoredActivity()
	}

	private fun reloadTimelineIfRestoredActivity() {
		// Reloads only when the orientation is unchanged since the last pause and the list already
		// has items, so a rotation or an empty first start does not trigger a second load.
		if (isResumedWithoutOrientationChange) {
			if (adapterTimeline.itemCount > 0) {
				timelineViewModel.reloadPhotoTimeline()
			}
		}
	}

	override fun onStop() {
		backupStateDisposable.dispose()
		super.onStop()
	}

	override fun onResume() {
		super.onResume()

		// Only a regular timeline on the selected cloud tab is tracked as the timeline page. Every
		// other case, including a regular timeline on another tab, is tracked as timeline search.
		if (timelineType == TimelineType.TIMELINE_REGULAR && HostHelper.isCloudTabSelected(hostActivityApi)) {
			tracker.callTracker(TrackerSection.PI_PHOTO_TIMELINE)
			updateTitle()
		} else {
			tracker.callTracker(TrackerSection.PI_PHOTO_TIMELINE_SEARCH)
			updateTitle()
		}

	}

	override fun onPause() {
		// Stored here so the next onStart can tell whether a rotation happened in between.
		lastKnownOrientation = resources.configuration.orientation
		super.onPause()
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// A result code of 5 from the share picker request is the only case that shows the failure
		// snackbar.
		if (requestCode == REQUEST_CODE_SHARE_DIALOG && resultCode == 5) {
			ColoredSnackbar.make(requireView(), getString(R.string.cloud_quick_share_failed), Snackbar.LENGTH_LONG).show()
		}
	}

	private fun startSearch(supportsGeoSearch: Boolean) {
		// True opens the search screen; false goes straight to the results screen titled with the
		// photos label.
		if (supportsGeoSearch) {
			TimelineSearchActivity.startActivity(requireContext())
		} else {
			TimelineSearchResultsActivity.startActivity(requireContext(),
				title = getString(R.string.cloud_drawer_menu_photos)
			)
		}
	}

	private fun quickShare() {
		tracker.callTracker(TrackerSection.CREATE_SHARE_CLICKED)
		// Does nothing without a selected resource. Otherwise the share dialog starts and the
		// selection mode is closed.
		selectionTracker.selectedResource?.let {
			timelineViewModel.startShareDialog(it)
			timelineActionMode.finishActionMode()
		}

	}

	private fun editShare() {
		tracker.callTracker(TrackerSection.SHARE_EDIT_SHARE_CLICKED)

		selectionTracker.selectedResource?.let {
			// ShareDetailActivity takes a full resource, so the selected ResourceLight is
			// converted first.
			ShareDetailActivity.startShareDetailActivity(activity, it.toResource())

		}
	}

	override fun onSaveInstanceState(outState: Bundle) {
		// Selection and scroll position need the recycler view, so they are saved only while the
		// view exists. Orientation, monitoring data and search params are saved in every case.
		if (view != null) {
			selectionTracker.onSaveInstanceState(outState)
			outState.putParcelable(KEY_SCROLL_POSITION, getScrollPosition())
		}
		outState.putInt(LAST_KNOWN_ORIENTATION, resources.configuration.orientation)
		outState.putParcelable(TIMELINE_MONITORING_RAW_DATA, timelineMonitoringRawData)
		timelineSearchParams?.let {
			outState.putParcelable(KEY_TIMELINE_SEARCH_PARAMS, it)
		}
		super.onSaveInstanceState(outState)
	}

	override fun onDestroyView() {
		// Detaches the adapter from the recycler view before the view is torn down, and clears
		// Glide's memory cache.
		recyclerView.adapter = null
		Glide.get(requireContext()).clearMemory()
		super.onDestroyView()
	}

	override fun onDestroy() {
		// Reports the counters gathered over the whole fragment life, including those carried
		// across recreation through saved state.
		timelineMonitoring.trackTimeline(timelineMonitoringRawData)
		OkHttpGlideModule.clear()
		super.onDestroy()
	}

	override fun isSelectAllOptionEnabled(): Boolean {
		// The action mode offers no select-all for the timeline; all the other options below are
		// on.
		return false
	}

	override fun isRenameAndDeleteEnabled(): Boolean {
		return true
	}

	override fun isDownloadOptionEnabled(): Boolean {
		return true
	}

	override fun isSharingEnabled(): Boolean {
		return true
	}

	override fun isCopyAndMoveEnabled(): Boolean {
		return true
	}

	override fun isOpenInFolderOptionEnabled(): Boolean {
		return true
	}

	override fun getNavigationTag(): String {
		return TAG
	}

	companion object {
		const val TAG = "TimelineFragment"
		private const val SOURCE = "timeline"
		private const val RESOURCE_NAME_DIALOG_TAG = "ResourceNameDialogFragment"
		private const val RC_TIMELINE_SELECTION = "TimelineFragment"
		private const val NUMBER_OF_PHOTOS_TO_PRELOAD_HIGH_END_DEVICE = 75
		private const val NUMBER_OF_PHOTOS_TO_PRELOAD_LOW_END_DEVICE = 10

		private const val REQUEST_EXTERNAL_STORAGE_FOR_DOWNLOAD_MANAGER = 2
		private const val REQUEST_CODE_SHARE_DIALOG = 32

		private const val KEY_SCROLL_POSITION = "KEY_SCROLL_POSITION"
		private const val TIMELINE_MONITORING_RAW_DATA = "TIMELINE_MONITORING_RAW_DATA"
		private const val KEY_TIMELINE_TYPE = "KEY_DATA_SOURCE"
		private const val KEY_TIMELINE_SEARCH_PARAMS = "KEY_SEARCH_PARAMS"
		private const val LAST_KNOWN_ORIENTATION = "LAST_KNOWN_ORIENTATION"
		private const val EMPTY_RES_ID = -1

		@JvmStatic
		@JvmOverloads
		fun newInstance(timelineType: TimelineType, searchParams: TimelineSearchParams? = null): TimelineFragment {
			return TimelineFragment().apply {
				val argBundle = Bundle()
				argBundle.putSerializable(KEY_TIMELINE_TYPE, timelineType)
				searchParams?.let {
					argBundle.putParcelable(KEY_TIMELINE_SEARCH_PARAMS, it)
				}
				arguments = argBundle
			}
		}
	}
}
