/*
 * Shows the files and folders of one storage folder in a RecyclerView, as a list or a grid, and
 * turns ExplorerViewModel's LiveData into screens, titles, share dialogs, permission requests and
 * file viewing. onCreate builds the view model and adapter, and onCreateView then binds views and
 * wires preloaders, the recycler, selection, action mode and observers in a fixed order, because
 * later steps use fields set by earlier ones. Selection state in ExplorerSelectionTracker is
 * shared by the adapter, the action mode, the menu handler, the quick-share button and item
 * clicks. Item clicks either toggle selection or go to the view model, whose answers come back
 * through the observers. Downloads that finish while the fragment is started arrive through
 * EventBus.
 */
package com.meltarix.portal.android.onlinestorage.explorer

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
import androidx.activity.OnBackPressedCallback
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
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
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader
import com.bumptech.glide.util.FixedPreloadSizeProvider
import com.futuremind.recyclerviewfastscroll.FastScroller
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb
import com.meltarix.portal.android.onlinestorage.adapter.AbstractResourceViewHolder
import com.meltarix.portal.android.onlinestorage.adapter.ResourceAdapter
import com.meltarix.portal.android.onlinestorage.adapter.ResourceGridViewHolder
import com.meltarix.portal.android.onlinestorage.adapter.ResourceViewHolder
import com.meltarix.portal.android.onlinestorage.adapter.ViewHolderCreator
import com.meltarix.portal.android.onlinestorage.adapter.selection.ExplorerItemKeyProvider
import com.meltarix.portal.android.onlinestorage.adapter.selection.ExplorerSelectionTracker
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionChecker
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionItemDetailsLookup
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.fragment.DownloadProgressDialogFragment
import com.meltarix.portal.android.onlinestorage.fragment.navigation.NavigationStateResetter
import com.meltarix.portal.android.onlinestorage.fragment.navigation.Tagable
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.EmptyStateViewManager
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileHandler
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FilesActionMode
import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.SortOrder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ScrollPosition
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerActivity
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import com.meltarix.portal.android.onlinestorage.utils.CloudSnackbar
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper
import com.meltarix.portal.android.onlinestorage.utils.FileMode
import com.meltarix.portal.android.onlinestorage.utils.HostHelper
import com.meltarix.portal.android.onlinestorage.utils.SnackbarModel
import com.meltarix.portal.android.onlinestorage.utils.TouchEventDispatcher
import com.meltarix.portal.android.onlinestorage.widget.SwipeRefreshLayoutFixedEmptyView
import com.meltarix.portal.android.onlinestorage.widget.scrollbar.CustomScrollerViewProvider
import javax.inject.Inject
import kotlin.math.roundToInt
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Explorer fragment that displays a list of folders and files.
 */
class ExplorerFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, FilesActionMode.Callback, FilesActionMode.Action, NavigationStateResetter, Tagable {

    /**
     * Type of explorer.
     */
    enum class ExplorerType(val tag: String) {
        /**
         * Each tag is what getNavigationTag returns for that explorer type.
         */
        EXPLORER("ExplorerFragment"),
        TRASH_EXPLORER("ExplorerFragment_trash")
    }

    companion object {

        /**
         * How many items ahead Glide preloads thumbnails for; initRecyclerViewPreloaders picks the
         * high-end or low-end value per layout, e.g. 40 for a list on a high-performing device and
         * 6 for a grid on a slower one.
         */
        private const val LIST_NUMBER_OF_PHOTOS_TO_PRELOAD_HIGH_END_DEVICE = 40
        private const val LIST_NUMBER_OF_PHOTOS_TO_PRELOAD_LOW_END_DEVICE = 10
        private const val GRID_NUMBER_OF_PHOTOS_TO_PRELOAD_HIGH_END_DEVICE = 20
        private const val GRID_NUMBER_OF_PHOTOS_TO_PRELOAD_LOW_END_DEVICE = 6
        /**
         * Passed to SharingPickerActivity and matched again in onActivityResult.
         */
        private const val REQUEST_CODE_SHARE_DIALOG = 112
        /**
         * Used both when asking for write permission and when matching the answer in
         * onRequestPermissionsResult.
         */
        private const val REQUEST_EXTERNAL_STORAGE_FOR_DOWNLOAD_MANAGER = 114
        /**
         * Key under which newInstance stores the explorer type; onCreate reads it back.
         */
        private const val EXPLORER_TYPE_EXTRA = "explorer_type"

        /**
         * Factory function which creates a ExplorerFragment with a given explorer type.
         */
        fun newInstance(explorerType: ExplorerType = ExplorerType.EXPLORER) = ExplorerFragment().apply {
            // The same arguments bundle is also handed whole to viewModel.initialize in onCreate.
            arguments = Bundle().apply {
                putSerializable(EXPLORER_TYPE_EXTRA, explorerType)
            }
        }
    }

    private lateinit var viewModel: ExplorerViewModel
    private lateinit var emptyStateViewManager: EmptyStateViewManager
    private lateinit var fragmentRoot: CoordinatorLayout
    private lateinit var listLayoutManager: LinearLayoutManager
    private lateinit var gridLayoutManager: GridLayoutManager
    private lateinit var recyclerView: RecyclerView
    /**
     * Both preloaders are built, but setupRecyclerView attaches only the one that matches the view
     * mode.
     */
    private lateinit var listRecyclerViewPreloader: RecyclerViewPreloader<Resource>
    private lateinit var gridRecyclerViewPreloader: RecyclerViewPreloader<Resource>
    private lateinit var fabCreateResource: FloatingActionButton
    private lateinit var fabQuickShare: FloatingActionButton
    /**
     * The grid and list providers differ in placeholder background and thumbnail size;
     * getThumbnailRequestBuilderProvider picks one by view mode.
     */
    private lateinit var gridThumbRequestBuilderProvider: ListGlideRequestBuilderProvider
    private lateinit var listThumbRequestBuilderProvider: ListGlideRequestBuilderProvider
    private lateinit var adapter: ResourceAdapter
    /**
     * Declared nullable and used only through safe calls, so a layout without a scroll bar or
     * swipe-refresh view still sets up.
     */
    private var scrollBar: FastScroller? = null
    private var swipeRefreshView: SwipeRefreshLayoutFixedEmptyView? = null
    /**
     * One listener instance is shared by list and grid holders, so clicks reach the same handler
     * in both modes.
     */
    private val onItemClickListener: OnItemClickListener = OnItemClickListener()
    /**
     * Pairs the list row layout with ResourceViewHolder.
     */
    private val listHolderCreator = object : ViewHolderCreator<AbstractResourceViewHolder>() {
        override fun createHolder(view: View, glideRequestBuilderProvider: ListGlideRequestBuilderProvider): AbstractResourceViewHolder {
            return ResourceViewHolder(view, glideRequestBuilderProvider, onItemClickListener)
        }

        override fun getLayoutId(): Int = R.layout.cloud_row_base_file_list
    }

    /**
     * Pairs the grid item layout with ResourceGridViewHolder.
     */
    private val gridHolderCreator = object : ViewHolderCreator<AbstractResourceViewHolder>() {
        override fun createHolder(view: View, glideRequestBuilderProvider: ListGlideRequestBuilderProvider): AbstractResourceViewHolder {
            return ResourceGridViewHolder(view, glideRequestBuilderProvider, onItemClickListener)
        }

        override fun getLayoutId(): Int = R.layout.cloud_file_grid_item
    }

    private lateinit var explorerType: ExplorerType
    private lateinit var filesActionMode: FilesActionMode<Resource>

    /**
     * These injected fields are filled by the inject call at the start of onCreate and must not be
     * read earlier.
     */
    @Inject
    internal lateinit var cloudSnackbar: CloudSnackbar

    @Inject
    internal lateinit var hostApi: HostApi

    @Inject
    internal lateinit var tracker: Tracker

    @Inject
    internal lateinit var exceptionHelper: ExceptionHelper

    @Inject
    internal lateinit var explorerViewModelProvider: ExplorerViewModelProvider

    @Inject
    internal lateinit var fileHandler: FileHandler

    /**
     * Set in onCreateView by setupSelectionTracker; the adapter's SelectionChecker from onCreate
     * reads it lazily, so that check works only once the view exists.
     */
    private lateinit var selectionTracker: ExplorerSelectionTracker

    /**
     * Assigned only when the host activity implements HostActivityApi; updateTitle is its only
     * reader.
     */
    private lateinit var hostActivityApi: HostActivityApi

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is HostActivityApi) {
            hostActivityApi = context
        } else {
            Timber.v("The fragment doesn't have access to HostActivityApi.")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first, because explorerViewModelProvider is needed by the next
        // steps.
        ComponentProvider.getApplicationComponent().inject(this)
        // newInstance always stores the type under this key.
        explorerType = arguments?.get(EXPLORER_TYPE_EXTRA) as ExplorerType
        setHasOptionsMenu(true)
        // The view model must exist before initThumbnailRequestBuilders, which asks it for the
        // device performance indicator.
        viewModel = ViewModelProviders.of(this, explorerViewModelProvider).get(ExplorerViewModel::class.java)

        initThumbnailRequestBuilders()

        adapter = ResourceAdapter(requireActivity(), object : SelectionChecker<Resource> {
            override fun isSelected(item: Resource): Boolean {
                return selectionTracker.isSelected(item)
            }
        })

        viewModel.initialize(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // bindView must run first, since every later setup step reads views it looks up;
        // preloaders are built before setupRecyclerView attaches one, and the selection tracker is
        // built before the action mode and observers that use it.
        val view = inflater.inflate(viewModel.getMainViewResourceId(), container, false)

        bindView(view)
        initRecyclerViewPreloaders()
        setupRecyclerView(view)
        setupSwipeRefresh()
        setupScrollbar()
        setupSelectionTracker()
        setupFabClickListeners()
        setupActionMode()
        observeViewModelState()
        setupOnBackPressedListener()

        emptyStateViewManager = EmptyStateViewManager(view)

        return view
    }

    /**
     * Selection can be restored only here, after onCreateView has built the tracker.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedInstanceState?.let {
            selectionTracker.onRestoreInstanceState(savedInstanceState)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Selection and navigation are written into the bundle before super saves the rest of the
        // fragment state.
        selectionTracker.onSaveInstanceState(outState)
        viewModel.storeNavigation(outState)
        super.onSaveInstanceState(outState)
    }

    private fun initThumbnailRequestBuilders() {
        // Both providers share the same corner radius and device-performance flag; only the
        // placeholder and thumbnail size differ.
        gridThumbRequestBuilderProvider = ListGlideRequestBuilderProvider(
                this,
                R.drawable.cloud_shape_list_gray_background,
                R.dimen.cloud_file_grid_thumb_size,
                R.dimen.cloud_listitem_grid_radius,
                viewModel.getDevicePerformanceIndicator().isHighPerformingDevice
        )

        listThumbRequestBuilderProvider = ListGlideRequestBuilderProvider(
                this,
                R.drawable.cloud_shape_timeline_gray_background,
                R.dimen.cloud_file_thumb_size,
                R.dimen.cloud_listitem_grid_radius,
                viewModel.getDevicePerformanceIndicator().isHighPerformingDevice
        )
    }

    /**
     * Called before navigating into a resource, so the position can be restored when the next DONE
     * list is shown.
     */
    private fun storeCurrentScrollPosition() {
        viewModel.setCurrentScrollPosition(getScrollPosition())
    }

    private fun restoreScrollPosition() {
        val currentScrollPosition = viewModel.getCurrentScrollPosition()
        if (currentScrollPosition != null) {
            (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(currentScrollPosition.position, currentScrollPosition.offset)
        }
    }

    private fun initRecyclerViewPreloaders() {
        val numberOfListAheadToPreLoad = if (viewModel.getDevicePerformanceIndicator().isHighPerformingDevice) LIST_NUMBER_OF_PHOTOS_TO_PRELOAD_HIGH_END_DEVICE else LIST_NUMBER_OF_PHOTOS_TO_PRELOAD_LOW_END_DEVICE
        val numberOfGridAheadToPreLoad = if (viewModel.getDevicePerformanceIndicator().isHighPerformingDevice) GRID_NUMBER_OF_PHOTOS_TO_PRELOAD_HIGH_END_DEVICE else GRID_NUMBER_OF_PHOTOS_TO_PRELOAD_LOW_END_DEVICE

        // Thumbnail sizes are square pixel sizes taken from dimension resources and rounded, e.g.
        // 47.6 becomes 48.
        val listSize = resources.getDimension(R.dimen.cloud_file_thumb_size).roundToInt()
        val gridSize = resources.getDimension(R.dimen.cloud_file_grid_thumb_size).roundToInt()

        val listPreloadSizeProvider: FixedPreloadSizeProvider<Resource> = FixedPreloadSizeProvider(listSize, listSize)
        val gridPreloadSizeProvider: FixedPreloadSizeProvider<Resource> = FixedPreloadSizeProvider(gridSize, gridSize)

        listRecyclerViewPreloader = RecyclerViewPreloader(Glide.with(this), adapter, listPreloadSizeProvider, numberOfListAheadToPreLoad)
        gridRecyclerViewPreloader = RecyclerViewPreloader(Glide.with(this), adapter, gridPreloadSizeProvider, numberOfGridAheadToPreLoad)
    }

    private fun setupFabClickListeners() {
        // The quick-share button appears only after onSelectionChanged sees exactly one selected
        // item, and its click shares that item.
        fabCreateResource.setOnClickListener { }
        fabQuickShare.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val resource: Resource? = selectionTracker.getSelectedResource()
                viewModel.startShareDialog(resource!!)
            }
        })
    }

    private fun setupSelectionTracker() {
        // The fragment tag serves as the selection id; string keys from ExplorerItemKeyProvider
        // let the selection be written to and restored from a Bundle.
        val selectionTracker = SelectionTracker.Builder(
                tag!!,
                recyclerView,
                ExplorerItemKeyProvider(adapter),
                SelectionItemDetailsLookup(recyclerView),
                StorageStrategy.createStringStorage())
                .build()
        // The wrapper combines the library tracker with the adapter and recycler view; the rest of
        // the fragment uses only this wrapper.
        this.selectionTracker = ExplorerSelectionTracker(selectionTracker, adapter, recyclerView)
    }

    private fun setupRecyclerView(view: View) {
        recyclerView.apply {
            // Layout manager, thumbnail provider and holder creator are all chosen by the same
            // isFileViewModeList check, so they always match each other.
            layoutManager = buildLayoutManager()
        }
        adapter.apply {
            setThumbnailRequestBuilderProvider(this@ExplorerFragment.getThumbnailRequestBuilderProvider())
            setViewHolderCreator(getViewHolderCreator())
        }

        val layHeader: View = view.findViewById(R.id.layHeader)
        layHeader.setVisibility(View.GONE)
        recyclerView.adapter = adapter

        // Lets the pool keep up to 100 holders of view type 0 instead of the default.
        recyclerView.recycledViewPool.setMaxRecycledViews(0, 100)
        // Clearing first leaves only the preloader for the current mode attached at this point.
        recyclerView.clearOnScrollListeners()
        val currentPreloader = if (viewModel.isFileViewModeList()) listRecyclerViewPreloader else gridRecyclerViewPreloader
        recyclerView.addOnScrollListener(currentPreloader)
    }

    private fun setupActionMode() {
        // The action mode is given the current resource id as it is when the view is created; this
        // fragment serves as both its callback and its action handler.
        filesActionMode = FilesActionMode<Resource>(
                requireActivity(),
                selectionTracker,
                tracker,
                viewModel.getCurrentResourceId(),
                this,
                this)

        filesActionMode.initializeActionModeListener()
    }

    private fun setupSwipeRefresh() {
        // A pull gesture ends up in onRefresh, which reloads the folder.
        swipeRefreshView?.apply {
            isClickable = true
            setOnRefreshListener(this@ExplorerFragment)
            setView(recyclerView)
        }
    }

    /**
     * A value of -1 means no description or no animation; the recycler becomes INVISIBLE rather
     * than GONE, so it keeps its place in the layout.
     */
    private fun showEmptyScreen(@StringRes title: Int, @StringRes description: Int = -1, @DrawableRes animatedVectorDrawableRes: Int = -1) {
        emptyStateViewManager.showState(title, description, animatedVectorDrawableRes)
        recyclerView.setVisibility(View.INVISIBLE)
    }

    private fun showContentScreen() {
        emptyStateViewManager.setVisible(false)
        recyclerView.setVisibility(View.VISIBLE)
    }

    private fun observeViewModelState() {
        // Observers are bound to viewLifecycleOwner, so they go away with the view and are added
        // again when the view is recreated.
        viewModel.getFolderContentLiveData().observe(viewLifecycleOwner, object : Observer<FolderContentState> {
            override fun onChanged(state: FolderContentState?) {
                Timber.d("Received new state: $state")
                if (state is FolderContentState.DONE) {
                    Timber.d("Received new list: ${state.resources.size}")
                    // An empty DONE list shows the empty-folder screen and leaves the adapter's
                    // previous items in place, hidden.
                    if (state.resources.isEmpty()) {
                        showEmptyScreen(R.string.cloud_empty_folder, R.string.cloud_empty_folder_subtext, R.drawable.cloud_avd_empty_folder)
                    } else {
                        adapter.setList(state.resources)
                        showContentScreen()
                        // Restoring only after setList, so the saved position points into the new
                        // list.
                        restoreScrollPosition()
                    }
                } else if (state == FolderContentState.FAILURE) {
                    showEmptyScreen(R.string.cloud_content_load_failure)
                } else if (state == FolderContentState.LOADING_FOLDER_1ST_TIME) {
                    // On a first load, items, selection and laid-out views are all dropped before
                    // the loading message appears; states that match no branch are ignored.
                    adapter.clear()
                    selectionTracker.clearSelection()
                    recyclerView.removeAllViewsInLayout()
                    showEmptyScreen(com.meltarix.portal.android.onlinestorage.module.cloudcore.R.string.cloud_loading_folder_content)
                }
            }
        })

        viewModel.getShowLoadingLiveData().observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(showLoading: Boolean) {
                if (swipeRefreshView != null) {
                    // The spinner follows the view model's loading flag only when the layout has a
                    // swipe-refresh view.
                    swipeRefreshView?.isRefreshing = showLoading
                }
            }
        })

        viewModel.getErrorLiveData().observe(viewLifecycleOwner, object : Observer<Throwable> {
            override fun onChanged(throwable: Throwable) {
                // Errors are handed to ExceptionHelper with fragmentRoot, the snackbar container
                // found in bindView.
                exceptionHelper.handleException(activity as Activity, fragmentRoot, throwable, childFragmentManager)
            }
        })

        viewModel.getTitleLiveData().observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(title: String) {
                updateTitle(title)
            }
        })

        viewModel.getStartShareDetailsActivityLiveData().observe(viewLifecycleOwner, object : Observer<Resource> {
            override fun onChanged(resource: Resource) {
                ShareDetailActivity.startShareDetailActivity(context, resource)
            }
        })

        viewModel.getStartShareDialogLiveData().observe(viewLifecycleOwner, object : Observer<Resource> {
            override fun onChanged(resource: Resource) {
                quickShare(resource)
            }
        })

        viewModel.getRequestWritePermissionLiveData().observe(viewLifecycleOwner, object : Observer<Boolean> {
            // The emitted value is ignored; every emission asks for write permission.
            override fun onChanged(t: Boolean?) {
                requestWritePermission(REQUEST_EXTERNAL_STORAGE_FOR_DOWNLOAD_MANAGER)
            }
        })

        viewModel.getOpenFileLiveData().observe(viewLifecycleOwner, object : Observer<Resource> {
            // As in the other lists: media and local copies are viewed at once, other files are downloaded first.
            override fun onChanged(resource: Resource) {
                if (resource.isMedia || fileHandler.isAlreadyDownloaded(resource)) {
                    viewFile(resource)
                } else {
                    // Opened in view mode; when a DownloadFinishedEvent arrives, onEvent views the
                    // resource.
                    fileHandler.downloadResourceWithFragment(requireActivity(), resource, filemode = FileMode.MODE_VIEW)
                }
            }
        })
    }

    private fun viewFile(resource: Resource) {
        // Passes all current adapter items along with the resource, plus the list thumbnail size
        // in pixels.
        fileHandler.viewFile(requireActivity(), resource, adapter.getItems(), resources.getDimensionPixelSize(R.dimen.cloud_file_thumb_size))
    }

    /**
     * EventBus delivers this on the main thread, and only between onStart and onStop while the
     * fragment is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DownloadProgressDialogFragment.DownloadFinishedEvent) {
        viewFile(event.resource)
    }

    private fun updateTitle(name: String) {
        // At the root folder a fixed string replaces the folder name.
        val title = if (viewModel.isRoot()) {
            requireContext().getString(R.string.cloud_drawer_all_data)
        } else {
            name
        }
        // The host toolbar changes only while the cloud tab is selected; the hamburger shows only
        // at the root.
        if (HostHelper.isCloudTabSelected(activity)) {
            hostActivityApi.updateToolbarTitle(title)
            hostActivityApi.showHamburger(viewModel.isRoot())
        }
    }

    private fun setupScrollbar() {
        scrollBar?.apply {
            // Name sorting gets the large bubble layout, and every other sort order gets the
            // timeline bubble.
            if (adapter.getSortOrder() == SortOrder.NAME) {
                setViewProvider(CustomScrollerViewProvider(null, R.layout.cloud_resource_list_scroll_bubble_view_big))
            } else {
                setViewProvider(CustomScrollerViewProvider(null, R.layout.cloud_timeline_scroll_bubble_view))
            }
            setRecyclerView(recyclerView)
            // The scroll bar always gets listLayoutManager, even when the recycler uses the grid
            // manager.
            setLinearLayoutManager(listLayoutManager)
        }
    }

    private fun getScrollPosition(): ScrollPosition? {
        var scrollPosition: ScrollPosition? = null
        val layoutManager = recyclerView.layoutManager
        // Grid mode passes this check too, as GridLayoutManager is a LinearLayoutManager.
        if (layoutManager is LinearLayoutManager) {
            val topView = recyclerView.getChildAt(0)
            val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
            // The offset is the first child's top minus top padding, e.g. child top 40 and padding
            // 16 give 24; with no children it is 0.
            scrollPosition = ScrollPosition(firstVisibleItem, if (topView == null) 0 else topView.top - recyclerView.paddingTop)
        }
        return scrollPosition
    }

    private fun setupOnBackPressedListener() {
        // Bound to viewLifecycleOwner, so the callback is removed with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // When the view model reports the back press as not handled, the activity
                // finishes.
                if (!viewModel.backPressed()) {
                    requireActivity().finish()
                }
            }
        })
    }

    private fun getThumbnailRequestBuilderProvider(): ListGlideRequestBuilderProvider {
        return if (viewModel.isFileViewModeList()) listThumbRequestBuilderProvider else gridThumbRequestBuilderProvider
    }

    private fun getViewHolderCreator(): ViewHolderCreator<*> {
        return if (viewModel.isFileViewModeList()) listHolderCreator else gridHolderCreator
    }

    private fun buildLayoutManager(): LinearLayoutManager {
        // Both managers are created on every call; listLayoutManager is kept for the scroll bar
        // whatever the mode.
        listLayoutManager = LinearLayoutManager(activity)
        gridLayoutManager = GridLayoutManager(activity, resources.getInteger(R.integer.cloud_grid_span))
        return if (viewModel.isFileViewModeList()) listLayoutManager else gridLayoutManager
    }

    private fun bindView(view: View) {
        // The swipe-refresh view and scroll bar may come back null; the other views are stored as
        // non-null fields.
        swipeRefreshView = view.findViewById(R.id.pull_refresh_list)
        recyclerView = view.findViewById(android.R.id.list)
        fragmentRoot = view.findViewById(R.id.snackbar_container)
        scrollBar = view.findViewById(R.id.drag_scroll_bar)
        fabQuickShare = view.findViewById(R.id.fab_quick_share)
        fabCreateResource = view.findViewById(R.id.fab)
    }

    override fun onRefresh() {
        // A manual refresh reloads the folder and records the action with the tracker.
        viewModel.requestFolderContent()
        tracker.callTracker(TrackerSection.ACTION_MANUAL_REFRESH)
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Every menu click is logged as a breadcrumb before it is handled.
        CrashInfo.addBreadcrumb(GenericBreadcrumb("MenuItemClick: ${item.title}", "action"))
        return when (item.itemId) {
            // Trash, create-share and edit-share return true; copy, move, download and rename
            // return the view model's result; select-all and unknown items return false.
            R.id.action_move_to_trash -> {
                viewModel.onActionMoveToTrash(selectionTracker.getSelectedResources())
                true
            }
            R.id.action_copy -> {
                viewModel.onActionCopy(selectionTracker.getSelectedResources())
            }
            R.id.action_move -> {
                viewModel.onActionMove(selectionTracker.getSelectedResources())
            }
            R.id.action_select_all -> {
                filesActionMode.selectAllItems()
                tracker.callTracker(TrackerSection.ITEM_SELECT_ALL)
                false
            }
            R.id.action_download -> {
                viewModel.onActionDownload(selectionTracker.getSelectedResources())
            }
            R.id.action_rename -> {
                viewModel.onActionRename(selectionTracker.getSelectedResource())
            }
            R.id.action_create_share -> {
                val selectedResource = selectionTracker.getSelectedResource()
                viewModel.startShareDialog(selectedResource!!)
                true
            }
            R.id.action_edit_share -> {
                tracker.callTracker(TrackerSection.SHARE_EDIT_SHARE_CLICKED)
                val selectedResource = selectionTracker.getSelectedResource()
                viewModel.openShareDetails(selectedResource!!)
                true
            }
            else -> {
                Timber.w("Wow! We have got a strange menu item clicked: ${item.title} with id ${item.itemId}")
                false
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Folder content is requested on every start, so returning to the fragment reloads it;
        // registering here pairs with unregistering in onStop.
        viewModel.requestFolderContent()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the share picker's result code 5 shows the failure snackbar; other results are
        // ignored.
        if (requestCode == REQUEST_CODE_SHARE_DIALOG && resultCode == 5) {
            cloudSnackbar.show(SnackbarModel.Builder().view(requireView()).text(R.string.cloud_quick_share_failed).build())
        }
    }

    /**
     * This method is part of [NavigationStateResetter].
     */
    override fun resetNavigationState() {
        // Delegates to the view model, which moves navigation back to the root folder.
        viewModel.goBackToRoot()
    }

    private fun quickShare(resource: Resource) {
        // Tracks the click, opens the picker for a result and ends the action mode.
        tracker.callTracker(TrackerSection.CREATE_SHARE_CLICKED)
        SharingPickerActivity.Companion.start(this, resource, REQUEST_CODE_SHARE_DIALOG)
        filesActionMode.finishActionMode()
    }

    private fun requestWritePermission(requestCode: Int) {
        // When a rationale should be shown, a snackbar asks first and its button repeats the
        // request; otherwise the system dialog opens at once.
        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showWritePermissionRequestSnackbar(requestCode)
        } else {
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), requestCode)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only the download permission answer is handled here.
        if (REQUEST_EXTERNAL_STORAGE_FOR_DOWNLOAD_MANAGER == requestCode) {
            // A denial shows the rationale snackbar or a go-to-settings snackbar, and ends the
            // action mode only while the view exists; a grant, or an empty grantResults, downloads
            // the current selection.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (view != null) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showWritePermissionRequestSnackbar(requestCode)
                    } else {
                        cloudSnackbar.show(fragmentRoot,
                                R.string.cloud_upload_other_file_permission_snackbar_goto_settings)
                    }
                    filesActionMode.finishActionMode()
                }
            } else {
                viewModel.onActionDownload(selectionTracker.getSelectedResources())
                filesActionMode.finishActionMode()
            }
        }
    }

    private fun showWritePermissionRequestSnackbar(requestCode: Int) {
        cloudSnackbar.show(
                SnackbarModel.Builder().view(fragmentRoot).text(R.string.cloud_download_manager_write_permission)
                        .onClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // Repeats the request with the same code, so the answer comes back
                                // to onRequestPermissionsResult.
                                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), requestCode)
                            }
                        }).build())
    }

    override fun onStartActionMode() {
        // The create button hides while items are being selected and reappears when the action
        // mode ends, together with hiding quick share.
        fabCreateResource.hide()
    }

    override fun onFinishActionMode(inActionMode: Boolean) {
        fabCreateResource.show()
        fabQuickShare.hide()
    }

    override fun onSelectionChanged() {
        // Quick share is offered for exactly one selected item, e.g. selecting a second item hides
        // it again; show and hide are called only when the button is not already in or moving to
        // that state.
        if (selectionTracker.getSelectedResourcesCount() == 1) {
            if (fabQuickShare.isOrWillBeHidden) {
                fabQuickShare.show()
            }
        } else {
            if (fabQuickShare.isOrWillBeShown) {
                fabQuickShare.hide()
            }
        }
    }

    /**
     * The all-in-one flag comes from the injected HostApi.
     */
    override fun isAllinOne(): Boolean {
        return hostApi.isAllInOne
    }

    /**
     * These flags tell FilesActionMode which options to offer; only open-in-folder is turned off.
     */
    override fun isSharingEnabled(): Boolean = true

    override fun isRenameAndDeleteEnabled(): Boolean = true

    override fun isCopyAndMoveEnabled(): Boolean = true

    override fun isOpenInFolderOptionEnabled(): Boolean = false

    override fun isDownloadOptionEnabled(): Boolean = true

    override fun isSelectAllOptionEnabled(): Boolean = true

    override fun getNavigationTag(): String {
        // Returns the tag of the explorer type that newInstance stored.
        return explorerType.tag
    }

    private inner class OnItemClickListener : AbstractResourceViewHolder.OnItemClickListener {
        override fun onItemClicked(position: Int, explorerItem: Resource, isSelectable: Boolean) {
            // Selectable clicks toggle selection; other clicks open the item only when nothing is
            // selected and are ignored during selection.
            if (isSelectable) {
                selectionTracker.toggleSelection(explorerItem)
            } else {
                if (!selectionTracker.hasSelection()) {
                    scrollBar?.let {
                        // Passes the scroll bar to TouchEventDispatcher.actionUp before leaving
                        // the folder.
                        TouchEventDispatcher.actionUp(scrollBar as FastScroller)
                    }
                    // The scroll position is saved before the click, so it can be restored when
                    // the list is shown again.
                    storeCurrentScrollPosition()
                    viewModel.clickOnResource(explorerItem)
                }
            }
        }
    }
}
