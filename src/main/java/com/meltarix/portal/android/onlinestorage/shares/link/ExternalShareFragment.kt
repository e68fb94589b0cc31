/*
 * Shows the contents of a share opened from a URI and lets the user browse its folders in a list
 * or grid, enter a PIN, and select items. Selected items can be downloaded, renamed or moved to
 * trash, and files can be uploaded or folders created when the share is writable. Loading, PIN,
 * error and share-detail states flow from ExternalShareViewModel through LiveData observers into
 * handler methods that switch between content, empty-state and dialog UI. onCreate must run first
 * to inject dependencies, read the arguments and build the adapter; onViewCreated then wires the
 * views in a fixed order, because later steps read lateinit fields set by earlier ones. User
 * actions go back to the view model, while permission results, picker results and
 * download-finished events come back in through fragment callbacks and an EventBus subscription
 * held between onStart and onStop.
 */
package com.meltarix.portal.android.onlinestorage.shares.link

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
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
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.meltarix.portal.android.lib.util.SoftwareKeyboardManager
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.adapter.AbstractResourceViewHolder
import com.meltarix.portal.android.onlinestorage.adapter.ResourceAdapter
import com.meltarix.portal.android.onlinestorage.adapter.ResourceGridViewHolder
import com.meltarix.portal.android.onlinestorage.adapter.ResourceViewHolder
import com.meltarix.portal.android.onlinestorage.adapter.ViewHolderCreator
import com.meltarix.portal.android.onlinestorage.adapter.selection.ExplorerItemKeyProvider
import com.meltarix.portal.android.onlinestorage.adapter.selection.ExplorerSelectionTracker
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionChecker
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionItemDetailsLookup
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionSwipeRefreshCoordinator
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogFragment
import com.meltarix.portal.android.onlinestorage.fragment.DownloadProgressDialogFragment
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogFragment
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameError
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.DelayedProgressDialogStarter
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.EmptyStateViewManager
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileHandler
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FilesActionMode
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.UiManager
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.bottomsheet.ActionBottomSheetDialogFragment
import com.meltarix.portal.android.onlinestorage.fragment.sortorder.SortItemModel
import com.meltarix.portal.android.onlinestorage.fragment.sortorder.SortOrderDialog
import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.SortOrder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ScrollPosition
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.MimeUtils
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper
import com.meltarix.portal.android.onlinestorage.shares.ShareLabelsProvider
import com.meltarix.portal.android.onlinestorage.shares.list.SharesFragmentLaunchParams
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper
import com.meltarix.portal.android.onlinestorage.utils.CloudSnackbar
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper
import com.meltarix.portal.android.onlinestorage.utils.FileMode
import com.meltarix.portal.android.onlinestorage.utils.FileUtils
import com.meltarix.portal.android.onlinestorage.utils.IntentResolver
import com.meltarix.portal.android.onlinestorage.utils.SnackbarModel
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.DevicePerformanceIndicator
import javax.inject.Inject
import kotlin.math.roundToInt
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

class ExternalShareFragment : Fragment(),
    SharePinDialogFragment.Callback,
    SortOrderDialog.SortOrderChangedListener,
    ActionBottomSheetDialogFragment.OnEntryClickListener {

    /**
     * Injected in onCreate before any of these fields is read; the factory must exist before the
     * view model is requested there.
     */
    @Inject
    internal lateinit var viewModelFactory: ExternalShareViewModelFactory
    @Inject
    internal lateinit var tracker: Tracker
    /**
     * Not injected: it needs the inflated root view and is built in onViewCreated, so it must not
     * be used before the view exists.
     */
    internal lateinit var uiManager: UiManager
    @Inject
    internal lateinit var shareLabelsProvider: ShareLabelsProvider
    @Inject
    internal lateinit var fileHandler: FileHandler
    @Inject
    internal lateinit var cloudSnackbar: CloudSnackbar
    @Inject
    internal lateinit var systemPermission: SystemPermission
    @Inject
    internal lateinit var accountManager: OnlineStorageAccountManager
    @Inject
    internal lateinit var devicePerformanceIndicator: DevicePerformanceIndicator
    @Inject
    internal lateinit var transferHelper: TransferHelper
    @Inject
    internal lateinit var exceptionHelper: ExceptionHelper

    /**
     * Holds the share state, view mode, sort order and scroll position; obtained through
     * ViewModelProviders, so the same instance is returned to a fragment recreated for a
     * configuration change.
     */
    private lateinit var viewModel: ExternalShareViewModel
    private lateinit var recyclerView: RecyclerView
    private lateinit var fragmentRoot: View
    private lateinit var textViewShareInfo: TextView
    private lateinit var textViewShareGotoAllShares: TextView
    private lateinit var fab: FloatingActionButton
    /**
     * One preloader per view mode. setupRecyclerView attaches only the one matching the current
     * mode as a scroll listener.
     */
    private lateinit var gridRecyclerViewPreloader: RecyclerViewPreloader<Resource>
    private lateinit var listRecyclerViewPreloader: RecyclerViewPreloader<Resource>
    private lateinit var gridThumbRequestBuilderProvider: ListGlideRequestBuilderProvider
    private lateinit var listThumbRequestBuilderProvider: ListGlideRequestBuilderProvider
    /**
     * A single listener shared by both holder creators, so taps behave the same in list and grid
     * mode.
     */
    private val onItemClickListener = OnItemClickListener()
    /**
     * Builds list-mode rows; getViewHolderCreator hands this or gridHolderCreator to the adapter
     * depending on isFileViewModeList.
     */
    private val listHolderCreator = object : ViewHolderCreator<AbstractResourceViewHolder>() {
        override fun createHolder(
            view: View,
            glideRequestBuilderProvider: ListGlideRequestBuilderProvider
        ): AbstractResourceViewHolder {
            return ResourceViewHolder(view, glideRequestBuilderProvider, onItemClickListener)
        }

        override fun getLayoutId(): Int {
            return R.layout.cloud_row_base_file_list
        }
    }
    /**
     * Grid-mode counterpart of listHolderCreator; it differs only in holder class and layout.
     */
    private val gridHolderCreator = object : ViewHolderCreator<AbstractResourceViewHolder>() {
        override fun createHolder(
            view: View,
            glideRequestBuilderProvider: ListGlideRequestBuilderProvider
        ): AbstractResourceViewHolder {
            return ResourceGridViewHolder(view, glideRequestBuilderProvider, onItemClickListener)
        }

        override fun getLayoutId(): Int {
            return R.layout.cloud_file_grid_item
        }
    }
    /**
     * Created in onCreate, before the view exists, so the preloaders and the selection tracker
     * built in onViewCreated can take it as a constructor argument.
     */
    private lateinit var adapter: ResourceAdapter
    /**
     * Both managers are replaced with new instances on every buildLayoutManager call, so a
     * position read from them must be taken before setupRecyclerView runs again.
     */
    private lateinit var listLayoutManager: LinearLayoutManager
    private lateinit var gridLayoutManager: GridLayoutManager
    private lateinit var filesActionMode: FilesActionMode<Resource>
    /**
     * Wraps the androidx SelectionTracker built in setupSelectionTracker; the adapter's
     * SelectionChecker and the action mode both read selection state through it.
     */
    private lateinit var selectionTracker: ExplorerSelectionTracker
    private lateinit var selectionSwipeRefreshCoordinator: SelectionSwipeRefreshCoordinator<Resource>
    private lateinit var delayedProgressDialogStarter: DelayedProgressDialogStarter
    private lateinit var accountId: AccountId
    private lateinit var emptyStateViewManager: EmptyStateViewManager
    private lateinit var swipeRefreshView: SwipeRefreshLayout
    /**
     * Links the swipe-refresh view, the bottom sheet and the share details header; created in
     * setupPullDownInfo, which runs after the selection/refresh coordinator it needs.
     */
    private lateinit var externalShareHeaderCoordinator: ExternalShareHeaderCoordinator
    /**
     * The bottom sheet that holds the file list; showShareInfo swaps its callback depending on
     * whether share details are shown.
     */
    private lateinit var listContainerBehavior: LockableBottomSheetBehavior<View>
    private lateinit var containerShareContent: View
    private lateinit var containerBottomSheet: View
    private lateinit var containerShareDetails: View

    /**
     * Reads the arguments written by newInstance, restores the view mode and starts the view
     * model, all before any view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come first, because the ViewModelProviders call below uses the injected
        // factory.
        ComponentProvider.getApplicationComponent().inject(this)

        setHasOptionsMenu(true)
        requireActivity().title = ""
        // The non-null assertion relies on newInstance having put the account id; creating the
        // fragment any other way throws here.
        accountId = requireArguments().getParcelable(KEY_ACCOUNT_ID)!!
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ExternalShareViewModel::class.java)
        // Must run after viewModel is assigned, since the restored flag is written into the view
        // model.
        setFileViewModeListFromState(savedInstanceState)

        delayedProgressDialogStarter = DelayedProgressDialogStarter(childFragmentManager)

        // The URI needs at least two path segments: segments 0 and 1 are passed to initialize as
        // they are. For a path "/a/b", initialize receives "a" and "b".
        val shareUri = arguments?.getParcelable<Uri>(KEY_SHARE_DATA)!!
        viewModel.initialize(
            savedInstanceState,
            shareUri.pathSegments[0],
            shareUri.pathSegments[1],
            accountId,
            requireArguments().getBoolean(KEY_ALLOW_GOTO_ALL_SHARES)
        )
        initThumbnailRequestBuilders()

        // The checker asks selectionTracker lazily. That field is only set in onViewCreated, which
        // is fine because rows are bound only after the view has been created.
        adapter = ResourceAdapter(
            requireActivity(),
            object : SelectionChecker<Resource> {
                override fun isSelected(item: Resource): Boolean {
                    return selectionTracker.isSelected(item)
                }
            }
        )
    }

    /**
     * Toggles both the text view and the touch handler on its container, so the hidden text cannot
     * be hit by an invisible tap target.
     */
    private fun handleGotoAllSharesVisibility(isVisible: Boolean) {
        textViewShareGotoAllShares.visibility = if (isVisible) View.VISIBLE else View.GONE
        setupGotoAllSharesClickListener(isVisible)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.cloud_menu_external_share_options, menu)
    }

    /**
     * Runs again on every invalidateOptionsMenu call, which the state, view-mode and
     * writable-actions handlers trigger, so the menu follows the latest share state.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Only an expired or not-found share removes every option. NOT_FOUND_CONNECTED keeps the
        // menu, even though its handler also invalidates it.
        if (viewModel.shareContentStateLiveData.value is ShareContentState.ERROR.EXPIRED_SHARE ||
            viewModel.shareContentStateLiveData.value is ShareContentState.ERROR.NOT_FOUND
        ) {
            menu.clear()
        } else {
            val viewModeOption = menu.findItem(R.id.menu_switch_view)
            val sortOrderMenuItem = menu.findItem(R.id.menu_sort_order)
            sortOrderMenuItem.setIcon(R.drawable.cloud_ic_sort_actionbar)
            // The title reads as "sorted by" plus the current order's label, rebuilt on each
            // prepare so it follows onSortOrderChanged.
            val currentSortOrder = SortItemModel.fromSortOrder(viewModel.getCurrentSortOrder())
            val modelTitle = currentSortOrder.title
            val title = resources.getString(R.string.cloud_sorted_by, getString(modelTitle))
            sortOrderMenuItem.setTitle(title)
            updateOptionsMenuFileViewMode(viewModeOption)
        }
    }

    /**
     * Null when the fragment has no activity or the activity has no support action bar; callers
     * use safe calls.
     */
    private val actionBar: ActionBar?
        get() {
            val activity: AppCompatActivity? = activity as AppCompatActivity?
            return activity?.supportActionBar
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.cloud_external_share_fragment, container, false)
    }

    /**
     * The setup order matters. uiManager and the preloaders need bound views; the selection
     * tracker must exist before the action mode and the refresh coordinator; setupPullDownInfo
     * needs that coordinator. LiveData observers registered here receive values only once the view
     * lifecycle is started, which happens after all of these steps.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindView(view)

        uiManager = UiManager(requireActivity(), fragmentRoot, childFragmentManager)
        initRecyclerViewPreloaders()
        setupRecyclerView()
        setupSelectionTracker(savedInstanceState)
        observeViewModelState()
        setupOnBackPressedListener()
        setupActionMode()
        setupFabClickListener()
        setupSwipeToRefresh()
        setupSelectionSwipeRefreshCoordinator()
        setupPullDownInfo()
    }

    private fun setupPullDownInfo() {
        // The cast assumes the layout declares a LockableBottomSheetBehavior on the bottom sheet
        // container; any other behavior makes it throw a ClassCastException.
        @Suppress("UNCHECKED_CAST")
        listContainerBehavior = BottomSheetBehavior.from(containerBottomSheet) as LockableBottomSheetBehavior<View>
        // initialize header logic
        externalShareHeaderCoordinator = ExternalShareHeaderCoordinator(
            swipeRefreshView,
            listContainerBehavior,
            selectionSwipeRefreshCoordinator,
            containerShareDetails
        ).apply {
            // The header starts disabled and collapsed; showShareInfo enables it once share
            // details arrive.
            setHeaderEnabled(isEnabled = false, isExpanded = false)
        }
        externalShareHeaderCoordinator.initPeekHeight(fragmentRoot)
    }

    /**
     * Only successful results are handled. Request code 101 is the one startPickerIntent uses for
     * the document picker, and its chosen URIs go straight to upload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                101 -> {
                    viewModel.uploadResources(IntentResolver.getUris(data))
                }
                else -> Timber.e("Incoming startActivity for Result, WHY? RequestCode:%s", requestCode)
            }
        }
    }

    /**
     * Paired with onStop, so DownloadFinishedEvent is delivered only while the fragment is
     * started.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        tracker.callTracker(TrackerSection.PI_EXTERNAL_SHARE)
    }

    /**
     * Saves the list position on every pause, so restoreScrollPosition can return to it after the
     * next LOADED state.
     */
    override fun onPause() {
        super.onPause()
        viewModel.storeCurrentScrollPosition(scrollPosition)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Writes the view model state, the view-mode flag and the selection before calling super.
     * setFileViewModeListFromState and setupSelectionTracker read these keys back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        viewModel.onSaveInstanceState(outState)
        outState.putBoolean(KEY_FILE_VIEW_IS_LIST, isFileViewModeList)
        selectionTracker.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * The item always offers the other mode: in list mode it shows the grid icon and title, and in
     * grid mode the list ones.
     */
    private fun updateOptionsMenuFileViewMode(switchViewItem: MenuItem) {
        val listIconResId = R.drawable.cloud_ic_view_list_actionbar
        val thumbIconResId = R.drawable.cloud_ic_view_module_actionbar
        if (isFileViewModeList) {
            switchViewItem.setIcon(thumbIconResId)
            switchViewItem.setTitle(R.string.cloud_menu_grid_view)
        } else {
            switchViewItem.setIcon(listIconResId)
            switchViewItem.setTitle(R.string.cloud_menu_list_view)
        }
    }

    /**
     * The flag is overwritten only when the key was saved, so a fresh start keeps the view model's
     * own default.
     */
    private fun setFileViewModeListFromState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            if (it.containsKey(KEY_FILE_VIEW_IS_LIST)) {
                viewModel.isFileViewModeList = it.getBoolean(KEY_FILE_VIEW_IS_LIST, viewModel.isFileViewModeList)
            }
        }
    }

    /**
     * Called at start-up and on every mode toggle. It rebuilds the layout manager and points the
     * adapter at the thumbnail provider and holder creator of the current mode.
     */
    private fun setupRecyclerView() {
        recyclerView.layoutManager = buildLayoutManager()
        adapter.setThumbnailRequestBuilderProvider(getThumbnailRequestBuilderProvider())
        adapter.setViewHolderCreator(getViewHolderCreator())
        recyclerView.adapter = adapter
        // Allows up to 100 recycled holders of view type 0 in the pool.
        recyclerView.recycledViewPool.setMaxRecycledViews(0, 100)
        // Drops the preloader attached for the previous mode before adding the current one, so
        // list and grid preloaders never run together.
        recyclerView.clearOnScrollListeners()

        val preloader =
            if (isFileViewModeList) {
                listRecyclerViewPreloader
            } else {
                gridRecyclerViewPreloader
            }
        recyclerView.addOnScrollListener(preloader)
    }

    /**
     * The flag is flipped first, so the old layout manager is the opposite of the new mode. After
     * switching to list, the first visible position is read from the grid manager. The position
     * must be read before setupRecyclerView replaces both managers.
     */
    private fun toggleFileViewMode() {
        viewModel.isFileViewModeList = !viewModel.isFileViewModeList
        val firstVisibleElementIndex =
            if (isFileViewModeList) {
                gridLayoutManager.findFirstVisibleItemPosition()
            } else {
                listLayoutManager.findFirstVisibleItemPosition()
            }

        setupRecyclerView()
        recyclerView.layoutManager!!.scrollToPosition(firstVisibleElementIndex)
        // Refreshes the switch icon and title through onPrepareOptionsMenu.
        requireActivity().invalidateOptionsMenu()
    }

    private val isFileViewModeList: Boolean
        get() = viewModel.isFileViewModeList

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Consumes the home/up tap without doing anything here.
            android.R.id.home -> true
            R.id.menu_switch_view -> {
                toggleFileViewMode()
                true
            }
            // Opens the sort dialog but still returns the superclass result; the new order comes
            // back through onSortOrderChanged.
            R.id.menu_sort_order -> {
                showSortOrderDialog()
                super.onOptionsItemSelected(item)
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun bindView(view: View) {
        recyclerView = view.findViewById(android.R.id.list)
        fragmentRoot = view.findViewById(R.id.container_layout)
        containerShareDetails = view.findViewById(R.id.container_share_details)
        containerShareContent = view.findViewById(R.id.container_share_content)
        containerBottomSheet = view.findViewById(R.id.container_bottomsheet)
        textViewShareInfo = view.findViewById(R.id.textview_share_info)
        textViewShareGotoAllShares = view.findViewById(R.id.textview_share_goto_shares)
        fab = view.findViewById(R.id.fab)
        swipeRefreshView = view.findViewById(R.id.pull_refresh_list)
        emptyStateViewManager = EmptyStateViewManager(view)
    }

    /**
     * The two providers differ only in placeholder background and thumbnail size. The corner
     * radius and the device-performance flag are the same for both.
     */
    private fun initThumbnailRequestBuilders() {
        gridThumbRequestBuilderProvider = ListGlideRequestBuilderProvider(
            this,
            R.drawable.cloud_shape_list_gray_background,
            R.dimen.cloud_file_grid_thumb_size,
            R.dimen.cloud_listitem_grid_radius,
            devicePerformanceIndicator.isHighPerformingDevice
        )
        listThumbRequestBuilderProvider = ListGlideRequestBuilderProvider(
            this,
            R.drawable.cloud_shape_timeline_gray_background,
            R.dimen.cloud_file_thumb_size,
            R.dimen.cloud_listitem_grid_radius,
            devicePerformanceIndicator.isHighPerformingDevice
        )
    }

    /**
     * High-performing devices preload more thumbnails ahead of the scroll: 40 rather than 10 in
     * list mode, and 20 rather than 6 in grid mode.
     */
    private fun initRecyclerViewPreloaders() {
        val listNumberToPreload =
            if (devicePerformanceIndicator.isHighPerformingDevice) LIST_NUMBER_OF_PHOTOS_TO_PRELOAD_HIGH_END_DEVICE
            else LIST_NUMBER_OF_PHOTOS_TO_PRELOAD_LOW_END_DEVICE
        val gridNumberToPreload =
            if (devicePerformanceIndicator.isHighPerformingDevice) GRID_NUMBER_OF_PHOTOS_TO_PRELOAD_HIGH_END_DEVICE
            else GRID_NUMBER_OF_PHOTOS_TO_PRELOAD_LOW_END_DEVICE
        // Dimension resources come in pixels as floats; rounding gives the integer square size
        // that Glide preloads for each item.
        val sizeProviderSize = resources.getDimension(R.dimen.cloud_file_thumb_size).roundToInt()
        val gridSizeProviderSize = resources.getDimension(R.dimen.cloud_file_grid_thumb_size).roundToInt()
        val sizeProvider = FixedPreloadSizeProvider<Resource>(sizeProviderSize, sizeProviderSize)
        val gridSizeProvider = FixedPreloadSizeProvider<Resource>(gridSizeProviderSize, gridSizeProviderSize)

        // Both preloaders use the adapter as their source of items and Glide.with(this), which
        // ties the requests to this fragment's lifecycle.
        listRecyclerViewPreloader = RecyclerViewPreloader(Glide.with(this), adapter, sizeProvider, listNumberToPreload)
        gridRecyclerViewPreloader = RecyclerViewPreloader(
            Glide.with(this),
            adapter,
            gridSizeProvider,
            gridNumberToPreload
        )
    }

    /**
     * The grid span count comes from an integer resource. GridLayoutManager is a
     * LinearLayoutManager, so one return type covers both modes.
     */
    private fun buildLayoutManager(): LinearLayoutManager {
        listLayoutManager = LinearLayoutManager(activity)
        gridLayoutManager = GridLayoutManager(activity, resources.getInteger(R.integer.cloud_grid_span))
        return if (isFileViewModeList) listLayoutManager else gridLayoutManager
    }

    private fun getThumbnailRequestBuilderProvider(): ListGlideRequestBuilderProvider {
        return if (isFileViewModeList) listThumbRequestBuilderProvider else gridThumbRequestBuilderProvider
    }

    private fun getViewHolderCreator(): ViewHolderCreator<*> {
        return if (isFileViewModeList) listHolderCreator else gridHolderCreator
    }

    @SuppressLint("SetTextI18n")
    private fun observeViewModelState() {
        // Every state change is handled in handleShareContentState, which updates the empty
        // screen, the refresh spinner, the PIN dialog and the progress dialog together.
        viewModel.shareContentStateLiveData.observe(
            viewLifecycleOwner,
            { state: ShareContentState -> handleShareContentState(state) }
        )
        viewModel.titleLiveData.observe(
            viewLifecycleOwner,
            { updateTitle(it) }
        )
        // Any error stops the refresh spinner and cancels a pending progress dialog before handing
        // the exception to ExceptionHelper, so neither keeps spinning.
        viewModel.errorLiveData.observe(
            viewLifecycleOwner,
            {
                swipeRefreshView.isRefreshing = false
                exceptionHelper.handleException(activity!!, this.requireView(), it, childFragmentManager)
                delayedProgressDialogStarter.cancel()
            }
        )
        // Writable actions control both the FAB and the menu. isResourceSelectable and
        // isRenameAndDeleteEnabled read the same LiveData value later.
        viewModel.writableActionsVisibilityLiveData.observe(
            viewLifecycleOwner,
            {
                updateFabVisibility(it)
                requireActivity().invalidateOptionsMenu()
            }
        )
        // LIMIT_REACHED gets its own message; every other connect error shows the generic failure
        // text.
        viewModel.connectShareErrorLiveData.observe(
            viewLifecycleOwner,
            {
                when (it) {
                    ConnectingShareErrorType.LIMIT_REACHED ->
                        cloudSnackbar.show(requireView(), R.string.cloud_external_share_limit_reached)
                    else ->
                        cloudSnackbar.show(requireView(), R.string.cloud_external_share_failed_to_connect)
                }
            }
        )
        viewModel.resourceNameErrorLiveData.observe(
            viewLifecycleOwner,
            { showRenameError(it) }
        )
        // Each emission replaces the bottom-sheet callback and resets the header.
        viewModel.shareInfoLiveData.observe(viewLifecycleOwner, { showShareInfo(it) })
        // Results of the trash confirmation dialog arrive through this LiveData, not through a
        // callback on the dialog.
        viewModel.moveToTrashConfirmationDialogLiveData.observe(
            viewLifecycleOwner,
            { handleMoveToTrashConfirmation(it) }
        )
        viewModel.gotoAllSharesVisibilityLiveData.observe(
            viewLifecycleOwner,
            { handleGotoAllSharesVisibility(it) }
        )
    }

    /**
     * With share info enabled, this shows expiry and permission text joined by a space and makes
     * the header follow the list sheet. When disabled, it keeps only the background handling and
     * turns the header off.
     */
    @SuppressLint("SetTextI18n")
    private fun showShareInfo(shareInfo: ShareInfo) {
        if (shareInfo.isEnabled) {
            val expirationText = shareLabelsProvider.getExternalShareExpirationDateText(shareInfo.expirationMillis)
            val permissionsText = shareLabelsProvider.getExternalSharePermissionText(shareInfo.writeable)

            textViewShareInfo.text = "$expirationText $permissionsText"

            // A one-shot listener: it removes itself on the first layout, after the new text has
            // been measured, then recomputes the peek height for the header's real size.
            textViewShareInfo.addOnLayoutChangeListener(
                object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        view.removeOnLayoutChangeListener(this)
                        externalShareHeaderCoordinator.setCorrectPeekHeight()
                    }
                }
            )

            // Replaces any callback set by an earlier call, so repeated share info never stacks
            // callbacks.
            listContainerBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // A slide offset of 0 is the collapsed position, so pull-to-refresh works only
                    // while the list sheet sits fully down.
                    externalShareHeaderCoordinator.enablePullToRefresh(slideOffset == 0f)
                }
                // An expanded list reports the header as collapsed, and a collapsed list reports
                // it as expanded. Dragging and settling states only log.
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    when (newState) {
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            viewModel.onShareHeaderStateChanged(isExpanded = false)
                        }
                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            viewModel.onShareHeaderStateChanged(isExpanded = true)
                        }
                        else -> Timber.v("do nothing")
                    }

                    // enable swipe to refresh only if list is collapsed
                    externalShareHeaderCoordinator.enablePullToRefresh(newState == BottomSheetBehavior.STATE_COLLAPSED)
                    fakeFilledCorners(newState)
                }
            })

            // Applies the header state the view model reports, so a restored fragment reopens with
            // the header as it was.
            externalShareHeaderCoordinator.setHeaderEnabled(isEnabled = true, isExpanded = shareInfo.isExpanded)
        } else {
            // This callback only updates the background colour; pull-to-refresh stays as set by
            // setHeaderEnabled.
            listContainerBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    fakeFilledCorners(newState)
                }
            })
            externalShareHeaderCoordinator.setHeaderEnabled(isEnabled = false, isExpanded = false)
        }
    }

    // White background for the share details while the list is expanded, gray otherwise
    private fun fakeFilledCorners(newState: Int) {
        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
            containerShareDetails.setBackgroundColor(Color.WHITE)
        } else {
            containerShareDetails.setBackgroundColor(Color.parseColor("#DDDDDD"))
        }
    }

    /**
     * The keyboard is hidden first so the snackbar is not covered. Null or any unlisted error is
     * only logged.
     */
    private fun showRenameError(resourceNameError: ResourceNameError?) {
        SoftwareKeyboardManager.hideSoftwareKeyboard(activity)
        when (resourceNameError) {
            ResourceNameError.NAME_IS_EMPTY -> {
                cloudSnackbar.show(requireView(), R.string.cloud_error_empty_name_not_allowed)
            }
            ResourceNameError.NAME_TOO_LONG -> {
                cloudSnackbar.show(requireView(), R.string.cloud_name_too_long)
            }
            ResourceNameError.NAME_NOT_VALID -> {
                cloudSnackbar.show(requireView(), R.string.cloud_name_not_valid)
            }
            else -> Timber.e("Unknown error type: %s", resourceNameError)
        }
    }

    private fun updateFabVisibility(isVisible: Boolean) {
        if (isVisible) {
            fab.show()
        } else {
            fab.hide()
        }
    }

    /**
     * Each title update also refreshes the up icon, because the title changes whenever the user
     * moves between folders.
     */
    private fun updateTitle(title: String) {
        actionBar?.title = title
        updateNavigationBackButton()
    }

    /**
     * Spinner, PIN dialog and progress dialog are updated for every state, including states the
     * when block ignores, such as LOADING or PIN states.
     */
    private fun handleShareContentState(shareContentState: ShareContentState) {
        Timber.d("Received new state: $shareContentState")

        // The goto-all-shares visibility decides whether the error screens offer a button that
        // leads to all shares; false when no value has arrived yet.
        val isNotFoundConnected = viewModel.gotoAllSharesVisibilityLiveData.value as Boolean? ?: false

        when (shareContentState) {
            is ShareContentState.LOADED -> onShareLoaded(shareContentState)
            is ShareContentState.ERROR.EXPIRED_SHARE -> {
                // Invalidating makes onPrepareOptionsMenu run again, and it clears the menu for
                // this state.
                requireActivity().invalidateOptionsMenu()
                showEmptyScreen(
                    R.string.cloud_empty_state_share_expired_title,
                    R.string.cloud_empty_state_share_expired_subtitle,
                    R.drawable.cloud_avd_empty_shares_expired,
                    isNotFoundConnected
                )
            }
            is ShareContentState.ERROR.NOT_FOUND -> {
                requireActivity().invalidateOptionsMenu()
                showEmptyScreen(
                    R.string.cloud_empty_state_share_not_found_title,
                    R.string.cloud_empty_state_share_not_found_subtitle,
                    R.drawable.cloud_avd_attention,
                    isNotFoundConnected
                )
            }
            is ShareContentState.ERROR.NOT_FOUND_CONNECTED -> {
                // Uses its own subtitle and image, but onPrepareOptionsMenu keeps the menu for
                // this state.
                requireActivity().invalidateOptionsMenu()
                showEmptyScreen(
                    R.string.cloud_empty_state_share_not_found_title,
                    R.string.cloud_empty_state_share_not_found_and_will_be_removed_subtitle,
                    R.drawable.cloud_avd_empty_search,
                    isNotFoundConnected
                )
            }
            else -> {}
        }

        // The pull-down spinner shows only while the state is LOADING and stops on any other
        // state.
        swipeRefreshView.isRefreshing = shareContentState is ShareContentState.LOADING
        handlePin(shareContentState)
        handleProgressDialog(shareContentState)
    }

    /**
     * Looked up by the same tag showPinDialog uses, so a dialog restored by the fragment manager
     * after recreation is found again and not duplicated.
     */
    private val pinDialogFragment: SharePinDialogFragment?
        get() = childFragmentManager.findFragmentByTag("SharePinDialogFragment") as SharePinDialogFragment?

    private fun handlePin(shareContentState: ShareContentState) {
        val fragment = pinDialogFragment
        when (shareContentState) {
            is ShareContentState.REQUIRE_PIN -> {
                // A second REQUIRE_PIN while the dialog is open does nothing, so repeated
                // emissions never stack dialogs.
                if (fragment == null) {
                    showPinDialog(SharePinDialogFragment.Mode.PIN.value)
                }
            }
            is ShareContentState.WRONG_PIN -> {
                // An open dialog switches to its wrong-PIN UI in place. Without one, for example
                // after recreation, a new dialog opens directly in WRONG_PIN mode.
                if (fragment != null) {
                    fragment.setWrongPinUI()
                } else {
                    showPinDialog(SharePinDialogFragment.Mode.WRONG_PIN.value)
                }
            }
            is ShareContentState.LOADING -> {}
            else -> {
                // LOADING leaves the dialog up while a PIN is checked; any other state closes it.
                // dismissAllowingStateLoss lets this run even after state has been saved.
                if (fragment != null) {
                    fragment.dismissAllowingStateLoss()
                }
            }
        }
    }

    /**
     * Only the initial load schedules the delayed progress dialog. A later LOADING, such as a
     * pull-to-refresh, cancels it and relies on the swipe spinner instead.
     */
    private fun handleProgressDialog(shareContentState: ShareContentState) {
        if (shareContentState is ShareContentState.LOADING && shareContentState.initial) {
            delayedProgressDialogStarter.showDelayed(resources)
        } else {
            delayedProgressDialogStarter.cancel()
        }
    }

    private fun showPinDialog(mode: Int) {
        SharePinDialogFragment.newInstance(mode)
            .show(childFragmentManager, "SharePinDialogFragment")
    }

    /**
     * An empty list shows the empty-folder screen without the all-shares button and does not call
     * adapter.setList. A non-empty list is bound, shown and scrolled back to the stored position.
     */
    private fun onShareLoaded(state: ShareContentState.LOADED) {
        Timber.d("Received new list: " + state.resources.size)

        if (state.resources.isEmpty()) {
            showEmptyScreen(
                R.string.cloud_empty_state_share_empty_title,
                avd = R.drawable.cloud_avd_empty_folder,
                showGotoAllShares = false
            )
        } else {
            adapter.setList(state.resources)
            showContentScreen()
            restoreScrollPosition()
        }
    }

    /**
     * The subtitle defaults to -1 and is passed on to EmptyStateViewManager as it is. With
     * showGotoAllShares set, the empty state gets a button that calls goToAllShares.
     */
    private fun showEmptyScreen(
        @StringRes title: Int,
        @StringRes subtitle: Int = -1,
        avd: Int,
        showGotoAllShares: Boolean
    ) {
        if (showGotoAllShares) {
            emptyStateViewManager.showState(
                title,
                subtitle,
                avd,
                R.string.cloud_external_share_goto_all_shares
            ) { goToAllShares() }
        } else {
            emptyStateViewManager.showState(title, subtitle, avd)
        }
        // INVISIBLE rather than GONE keeps the list's space in the layout while the empty state
        // covers it.
        recyclerView.visibility = View.INVISIBLE
    }

    private fun showContentScreen() {
        emptyStateViewManager.setVisible(false)
        recyclerView.visibility = View.VISIBLE
    }

    /**
     * Captures the first visible item and its pixel offset from the top padding. A first child at
     * top 40 with top padding 16 gives offset 24, and with no children the offset stays 0. Both
     * list and grid managers are LinearLayoutManagers, so null comes back only when another kind
     * of manager, or none, is set.
     */
    private val scrollPosition: ScrollPosition?
        get() {
            val layoutManager = recyclerView.layoutManager
            return if (layoutManager is LinearLayoutManager) {
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                val firstVisibleChild: View? = recyclerView.getChildAt(0)
                var topOffset = 0
                if (firstVisibleChild != null) {
                    val top = firstVisibleChild.top
                    topOffset = top - recyclerView.paddingTop
                }
                return ScrollPosition(firstVisibleItemPosition, topOffset)
            } else {
                null
            }
        }

    /**
     * Does nothing when the view model has no stored position. The cast holds because
     * buildLayoutManager only installs list or grid managers.
     */
    private fun restoreScrollPosition() {
        viewModel.currentScrollPosition?.let {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            layoutManager.scrollToPositionWithOffset(it.position, it.offset)
        }
    }

    /**
     * Bound to the view lifecycle, so the callback goes away with the view. Back first lets the
     * view model go up a folder; when it reports false, the activity closes.
     */
    private fun setupOnBackPressedListener() {
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    val openParentFolder = viewModel.backPressed()
                    if (!openParentFolder) {
                        requireActivity().finish()
                    }
                }
            }
        )
    }

    /**
     * At the share root the up icon becomes a close icon; deeper down, null restores the theme's
     * default up arrow.
     */
    private fun updateNavigationBackButton() {
        if (viewModel.isRoot()) {
            actionBar?.setHomeAsUpIndicator(R.drawable.cloud_ic_action_close_branded)
        } else {
            actionBar?.setHomeAsUpIndicator(null)
        }
    }

    /**
     * Called on the main thread while registered between onStart and onStop. It opens the file
     * that DownloadProgressDialogFragment finished downloading, along with the adapter's current
     * items.
     */
    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DownloadProgressDialogFragment.DownloadFinishedEvent) {
        fileHandler.viewFile(
            this.requireActivity(),
            event.resource,
            adapter.items,
            resources.getDimensionPixelSize(R.dimen.cloud_file_thumb_size),
            accountManager.selectedAccount!!.accountId,
            true
        )
    }

    /**
     * Files with a local copy, and any image or video, open at once through viewFile. Other files
     * go through a connection check; then they are downloaded for viewing if a system app handles
     * their MIME type. Temp folders show the open-folder error, and everything else shows the
     * unsupported-file message.
     */
    private fun openFile(resource: Resource) {
        // The MIME type is resolved from the resource's own type and its name, so a file with a
        // vague server type can still be recognised by extension.
        val mimeType = FileUtils.tryGettingSystemSupportedMimeType(requireContext(), resource.mimeType, resource.name)
        val isImageOrVideo = MimeUtils.isImage(mimeType) || MimeUtils.isVideo(mimeType)
        val hasLocalCopyOrPreview: Boolean =
            FileUtils.getFileForUri(accountManager.selectedAccount!!.accountId, resource) != null || isImageOrVideo
        if (!hasLocalCopyOrPreview) {
            // None of the branches below runs unless UiManager's connection check returns true.
            if (uiManager.performConnectionStateCheckAndShowSnackbar()) {
                if (FileUtils.canHandleMimeType(requireContext(), mimeType) && !MIME_TYPE_GENERIC.equals(mimeType, true)) {
                    fileHandler.downloadExternalResourceWithFragment(
                        this.requireActivity(), resource, FileMode.MODE_VIEW
                    )
                } else if (ResourceHelper.isTempResource(resource.resourceId) && resource.isContainer) {
                    cloudSnackbar.show(this.requireView(), R.string.cloud_error_open_folder)
                } else {
                    cloudSnackbar.show(this.requireView(), R.string.cloud_error_open_file_unsupported_by_system)
                }
            }
        } else {
            fileHandler.viewFile(
                this.requireActivity(),
                resource,
                adapter.items,
                resources.getDimensionPixelSize(R.dimen.cloud_file_thumb_size),
                accountManager.selectedAccount!!.accountId,
                true
            )
        }
    }

    /**
     * Each entered PIN asks the view model for the share details again; the result comes back as a
     * new ShareContentState.
     */
    override fun onPinEntered(pin: String) {
        viewModel.getShareDetails(pin = pin)
    }

    /**
     * Cancelling the PIN dialog closes the whole screen, because nothing can be shown without the
     * PIN.
     */
    override fun onCanceled() {
        requireActivity().finish()
    }

    /**
     * Keys are resource ids stored as strings, and multiple selection is always allowed. Selection
     * is restored from the saved state written in onSaveInstanceState.
     */
    private fun setupSelectionTracker(savedInstanceState: Bundle?) {
        val tracker = SelectionTracker.Builder(
            ExternalShareFragment::class.simpleName!!,
            recyclerView,
            ExplorerItemKeyProvider(adapter),
            SelectionItemDetailsLookup(recyclerView),
            StorageStrategy.createStringStorage()
        )
            .withSelectionPredicate(
                object : SelectionTracker.SelectionPredicate<String>() {
                    // Outside a LOADED state nothing can change selection. In that state the key
                    // is matched against the loaded resources by id.
                    override fun canSetStateForKey(key: String, nextState: Boolean): Boolean {
                        return when (val currentState = viewModel.shareContentStateLiveData.value) {
                            is ShareContentState.LOADED ->
                                isResourceSelectable(
                                    currentState.resources.firstOrNull { it.resourceId == key }
                                )
                            else -> false
                        }
                    }

                    // Negative positions, which RecyclerView uses for no position, are rejected
                    // before the adapter is asked.
                    override fun canSetStateAtPosition(position: Int, nextState: Boolean): Boolean {
                        return if (position >= 0) {
                            isResourceSelectable(adapter.getItem(position))
                        } else {
                            false
                        }
                    }

                    // A resource is selectable when it exists and either the share allows writable
                    // actions or it is a file. In a read-only share, folders cannot be selected
                    // while files can, for download.
                    private fun isResourceSelectable(resource: Resource?): Boolean {
                        return resource != null &&
                            ((viewModel.writableActionsVisibilityLiveData.value ?: throw NullPointerException()) ||
                                !resource.isContainer)
                    }

                    override fun canSelectMultiple(): Boolean {
                        return true
                    }
                }
            )
            .build()

        // The adapter and recycler view are passed in so ExplorerSelectionTracker can look up
        // resources for the selected keys.
        selectionTracker = ExplorerSelectionTracker(tracker, adapter, recyclerView)
        savedInstanceState?.let {
            selectionTracker.onRestoreInstanceState(it)
        }
    }

    /**
     * Starts the download only when write permission is already granted. Otherwise the request
     * flow resumes the same download in onRequestPermissionsResult.
     */
    private fun downloadSelectedFiles() {
        if (systemPermission.isWritePermissionGranted) {
            viewModel.downloadResources(selectionTracker.getSelectedResources())
            filesActionMode.finishActionMode()
        } else {
            requestWritePermission()
        }
    }

    /**
     * Shown on the parent fragment manager with the dialog's class name as tag; this fragment is
     * the listener that gets onSortOrderChanged.
     */
    private fun showSortOrderDialog() {
        SortOrderDialog
            .valueBackedSortOrderDialog(viewModel.getCurrentSortOrder(), this)
            .show(requireFragmentManager(), SortOrderDialog::class.java.name)
    }

    /**
     * When the system says a rationale is due, a snackbar explains first and its action asks
     * again; otherwise the permission dialog opens at once.
     */
    private fun requestWritePermission() {
        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showWritePermissionRequestSnackbar(REQUEST_EXTERNAL_STORAGE_WRITE_PERMISSION)
        } else {
            requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                REQUEST_EXTERNAL_STORAGE_WRITE_PERMISSION
            )
        }
    }

    private fun requestReadPermission() {
        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            showReadPermissionRequestSnackbar(REQUEST_EXTERNAL_STORAGE_READ_PERMISSION)
        } else {
            requestPermissions(
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                REQUEST_EXTERNAL_STORAGE_READ_PERMISSION
            )
        }
    }

    /**
     * The two request codes are kept apart so a write grant resumes the download and a read grant
     * opens the picker.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_EXTERNAL_STORAGE_WRITE_PERMISSION -> {
                // The result can arrive after the view is gone; returning early avoids showing a
                // snackbar on a missing view.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (view == null) {
                        return
                    }
                    // When a rationale is still allowed, the explaining snackbar is offered again.
                    // When it is not, the user has chosen not to be asked again, so only the
                    // information text appears.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showWritePermissionRequestSnackbar(requestCode)
                    } else {
                        // snack bar dismissed and never show again
                        cloudSnackbar.show(fragmentRoot, R.string.cloud_download_manager_write_permission)
                    }
                } else {
                    // Repeats the work of downloadSelectedFiles for the selection that was active
                    // when permission was requested.
                    viewModel.downloadResources(selectionTracker.getSelectedResources())
                    filesActionMode.finishActionMode()
                }
            }
            REQUEST_EXTERNAL_STORAGE_READ_PERMISSION -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (view == null) {
                        return
                    }
                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        showReadPermissionRequestSnackbar(requestCode)
                    } else {
                        cloudSnackbar.show(
                            fragmentRoot,
                            R.string.cloud_upload_other_file_permission_snackbar_goto_settings
                        )
                    }
                } else {
                    // A granted read permission continues the upload that offerFileUpload started.
                    startPickerIntent()
                }
            }
        }
    }

    /**
     * The snackbar's action asks for write permission again with the request code it was given, so
     * the result is routed back to the same branch.
     */
    private fun showWritePermissionRequestSnackbar(requestCode: Int) {
        cloudSnackbar.show(
            SnackbarModel.Builder().view(fragmentRoot)
                .text(R.string.cloud_download_manager_write_permission)
                .onClickListener {
                    requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        requestCode
                    )
                }
                .build()
        )
    }

    /**
     * Read-permission counterpart of showWritePermissionRequestSnackbar, carrying the upload
     * rationale text.
     */
    private fun showReadPermissionRequestSnackbar(requestCode: Int) {
        cloudSnackbar.show(
            SnackbarModel.Builder().view(fragmentRoot)
                .text(R.string.cloud_upload_other_file_permission_rational)
                .onClickListener {
                    requestPermissions(
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                        requestCode
                    )
                }
                .build()
        )
    }

    /**
     * A pull only calls refresh; the spinner is stopped when the next non-LOADING state or an
     * error arrives.
     */
    private fun setupSwipeToRefresh() {
        swipeRefreshView.setOnRefreshListener { viewModel.refresh() }
    }

    /**
     * Must run after setupSelectionTracker and before setupPullDownInfo: it reads
     * selectionTracker, and the header coordinator takes this object.
     */
    private fun setupSelectionSwipeRefreshCoordinator() {
        selectionSwipeRefreshCoordinator = SelectionSwipeRefreshCoordinator(
            selectionTracker,
            recyclerView,
            swipeRefreshView
        ).also {
            it.coordinate()
        }
    }

    /**
     * Instead of a click listener on the text, the whole content container watches touches. A null
     * listener removes the handler when the link is hidden.
     */
    private fun setupGotoAllSharesClickListener(isVisible: Boolean) {
        if (isVisible) {
            containerShareContent.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View?, motionEvent: MotionEvent): Boolean {
                    return when (motionEvent.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // The text view's left, top, right and bottom are relative to its
                            // parent. The hit test only lines up with the touch coordinates when
                            // the text view is a direct child of containerShareContent.
                            val textBounds = Rect(
                                textViewShareGotoAllShares.left,
                                textViewShareGotoAllShares.top,
                                textViewShareGotoAllShares.right,
                                textViewShareGotoAllShares.bottom
                            )

                            // The event is consumed only when the press lands on the text; other
                            // presses return false and pass through to the views beneath.
                            val pressed = if (textBounds.contains(motionEvent.x.toInt(), motionEvent.y.toInt())) {
                                goToAllShares()
                                true
                            } else {
                                false
                            }

                            // Calling performClick from a touch listener keeps the click reported
                            // to accessibility services.
                            view?.performClick()
                            pressed
                        }
                        else -> false
                    }
                }
            })
        } else {
            containerShareContent.setOnTouchListener(null)
        }
    }

    /**
     * Asks the host app's launcher to open its online-storage tab on the shares screen, then
     * closes this activity so Back does not return to the share.
     */
    private fun goToAllShares() {
        val hostApi = ComponentProvider.getApplicationComponent().hostApi
        val launcherActivityIntent = hostApi.launcherActivityIntent.apply {
            action = "SWITCH_TO_ONLINE_STORAGE_TAB"
            putExtra(
                "ONLINE_STORAGE_TAB_DEEP_NAVIGATION_TARGET",
                "TARGET_SHARES_FRAGMENT"
            )
            putExtra(
                "SHARES_FRAGMENT_LAUNCH_PARAMS",
                SharesFragmentLaunchParams(true)
            )
        }

        startActivity(launcherActivityIntent)
        activity?.finish()
    }

    /**
     * The FAB opens the action bottom sheet; its choices come back through onClickBottomSheet.
     */
    private fun setupFabClickListener() {
        fab.setOnClickListener {
            ActionBottomSheetDialogFragment.newInstance()
                .show(childFragmentManager, ActionBottomSheetDialogFragment.TAG)
        }
    }

    /**
     * Ids other than import and new folder are ignored. The sheet is still removed by tag
     * afterwards, and the non-null assertion needs it to still be in the child fragment manager.
     */
    override fun onClickBottomSheet(viewId: Int) {
        when (viewId) {
            R.id.menu_import_document -> offerFileUpload()
            R.id.menu_new_folder -> offerFolderCreation()
        }

        val fragment = childFragmentManager.findFragmentByTag(ActionBottomSheetDialogFragment.TAG)
        childFragmentManager.beginTransaction().apply {
            remove(fragment!!)
            commit()
        }
    }

    /**
     * The tracking call happens even when permission is missing and the picker opens only later.
     */
    private fun offerFileUpload() {
        tracker.callTracker(TrackerSection.SHARE_UPLOAD_NEW_MANUAL_DOCUMENT)
        if (systemPermission.isReadPermissionGranted) {
            startPickerIntent()
        } else {
            requestReadPermission()
        }
    }

    /**
     * The dialog is tagged with CREATE_FOLDER_DIALOG_EVENT_BUS_TAG so its result can be told apart
     * from a rename dialog, which uses RENAME_DIALOG_EVENT_BUS_TAG.
     */
    private fun offerFolderCreation() {
        ResourceNameDialogFragment
            .newCreateFolderInstance(requireContext(), CREATE_FOLDER_DIALOG_EVENT_BUS_TAG)
            .show(childFragmentManager, "ResourceNameDialogFragment")
    }

    /**
     * Opens the system document picker for openable files of any type, allowing several at once.
     * The result reaches onActivityResult under request code 101.
     */
    private fun startPickerIntent() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = MIME_TYPE_GENERIC
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        startActivityForResult(
            Intent.createChooser(intent, getString(R.string.cloud_get_content_chooser_title)),
            101
        )
    }

    /**
     * Download is always offered, and copy/move, sharing, select-all and open-in-folder are always
     * off. Rename and delete follow the writable-actions LiveData. The listener must be
     * initialised before updateActionMode applies these flags.
     */
    private fun setupActionMode() {
        filesActionMode = FilesActionMode(
            requireActivity(),
            selectionTracker,
            tracker,
            null,
            object : FilesActionMode.Callback {
                override fun onStartActionMode() {
                    // Do nothing here
                }
                override fun onMenuItemClick(menuItem: MenuItem): Boolean {
                    return when (menuItem.itemId) {
                        R.id.action_download -> {
                            downloadSelectedFiles()
                            true
                        }
                        // Returns false and leaves the action mode open;
                        // handleMoveToTrashConfirmation finishes it once the dialog is answered.
                        R.id.action_move_to_trash -> {
                            showMoveToTrashConfirmationDialog()
                            false
                        }
                        // Rename works on a single resource; without one, the null check throws
                        // before the dialog is built.
                        R.id.action_rename -> {
                            ResourceNameDialogFragment
                                .newRenameInstance(
                                    requireContext(),
                                    selectionTracker.getSelectedResource() ?: throw NullPointerException(),
                                    RENAME_DIALOG_EVENT_BUS_TAG
                                )
                                .show(childFragmentManager, "ResourceNameDialogFragment")
                            true
                        }
                        else -> false
                    }
                }

                override fun onFinishActionMode(triggerLevelLoading: Boolean) {
                    // Do nothing here
                }

                override fun onSelectionChanged() {
                    // Do nothing here
                }
            },
            object : FilesActionMode.Action {
                override fun isCopyAndMoveEnabled(): Boolean {
                    return false
                }

                override fun isSharingEnabled(): Boolean {
                    return false
                }

                // Treated as allowed until the writable-actions value has arrived.
                override fun isRenameAndDeleteEnabled(): Boolean {
                    return viewModel.writableActionsVisibilityLiveData.value as Boolean? ?: true
                }

                override fun isSelectAllOptionEnabled(): Boolean {
                    return false
                }

                override fun isDownloadOptionEnabled(): Boolean {
                    return true
                }

                override fun isOpenInFolderOptionEnabled(): Boolean {
                    return false
                }

                // Read from the host API on each call, not cached.
                override fun isAllinOne(): Boolean {
                    val hostApi = ComponentProvider.getApplicationComponent().hostApi
                    return hostApi.isAllInOne
                }
            }
        )

        filesActionMode.initializeActionModeListener()
        filesActionMode.updateActionMode()
    }

    /**
     * Title and message are plural strings chosen by the selection count, so 1 selected item and 3
     * selected items can use different wording.
     */
    private fun showMoveToTrashConfirmationDialog() {
        val selectedResourcesCount = selectionTracker.getSelectedResourcesCount()
        val title = resources.getQuantityString(
            R.plurals.cloud_external_share_move_to_trash_confirmation_title,
            selectedResourcesCount
        )
        val message = resources.getQuantityString(
            R.plurals.cloud_external_share_move_to_trash_confirmation,
            selectedResourcesCount
        )
        val positive = resources.getString(R.string.cloud_external_share_move_to_trash_positive)
        val negative = resources.getString(R.string.cloud_external_share_move_to_trash_negatie)
        ConfirmationDialogFragment.newInstance(title, message, positive, negative, MOVE_TO_TRASH_CONFIRMATION_DIALOG_EVENT_BUS_TAG)
            .show(childFragmentManager)
    }

    /**
     * Confirming sends the selected ids to the view model. Both answers end the action mode.
     */
    private fun handleMoveToTrashConfirmation(event: ConfirmationDialogFragment.ConfirmationDialogEvent) {
        when (event) {
            ConfirmationDialogFragment.ConfirmationDialogEvent.CONFIRMED -> {
                val selectedResources = selectionTracker.getSelectedResources()
                viewModel.moveResourcesToTrash(selectedResources.map { resource -> resource.resourceId })
                filesActionMode.finishActionMode()
            }
            ConfirmationDialogFragment.ConfirmationDialogEvent.CANCELED -> {
                filesActionMode.finishActionMode()
            }
        }
    }

    override fun onSortOrderChanged(sortOrder: SortOrder) {
        viewModel.changeSortOrder(sortOrder)
    }

    /**
     * Inner class so it can reach the fragment's tracker, view model and openFile.
     */
    private inner class OnItemClickListener : AbstractResourceViewHolder.OnItemClickListener {

        /**
         * When the holder reports the item as selectable, a tap toggles selection. Otherwise
         * folders open through the view model with the current scroll position, and files go to
         * openFile.
         */
        override fun onItemClicked(position: Int, resource: Resource, isSelectable: Boolean) {
            if (isSelectable) {
                selectionTracker.toggleSelection(resource)
            } else {
                if (resource.isContainer) {
                    viewModel.openFolder(resource, scrollPosition)
                } else {
                    openFile(resource)
                }
            }
        }
    }

    companion object {
        /**
         * Public so the dialogs and the view model can tag their results for this screen.
         */
        const val MOVE_TO_TRASH_CONFIRMATION_DIALOG_EVENT_BUS_TAG = "MOVE_TO_TRASH_CONFIRMATION_TAG"
        const val CREATE_FOLDER_DIALOG_EVENT_BUS_TAG = "EXTERNAL_SHARE_CREATE_FOLDER_TAG"
        const val RENAME_DIALOG_EVENT_BUS_TAG = "EXTERNAL_SHARE_RENAME_TAG"

        private const val KEY_ACCOUNT_ID = "KEY_ACCOUNT_ID"
        private const val KEY_SHARE_DATA = "KEY_SHARE_DATA"
        private const val KEY_ALLOW_GOTO_ALL_SHARES = "KEY_ALLOW_GOTO_ALL_SHARES"
        private const val KEY_FILE_VIEW_IS_LIST = "FILE_VIEW_IS_LIST"

        /**
         * Distinct request codes let onRequestPermissionsResult tell the write (download) and read
         * (upload) flows apart.
         */
        private const val REQUEST_EXTERNAL_STORAGE_WRITE_PERMISSION = 3721
        private const val REQUEST_EXTERNAL_STORAGE_READ_PERMISSION = 3722
        private const val MIME_TYPE_GENERIC = "*/*"
        /**
         * Thumbnail counts used by initRecyclerViewPreloaders, chosen by device performance and
         * view mode.
         */
        private const val LIST_NUMBER_OF_PHOTOS_TO_PRELOAD_HIGH_END_DEVICE = 40
        private const val LIST_NUMBER_OF_PHOTOS_TO_PRELOAD_LOW_END_DEVICE = 10
        private const val GRID_NUMBER_OF_PHOTOS_TO_PRELOAD_HIGH_END_DEVICE = 20
        private const val GRID_NUMBER_OF_PHOTOS_TO_PRELOAD_LOW_END_DEVICE = 6

        /**
         * Stores the share URI, account id and goto-all-shares flag under the keys that onCreate
         * reads with non-null assertions, so the fragment should be created through this method.
         */
        fun newInstance(path: Uri, accountId: AccountId, allowGotoAllShares: Boolean): ExternalShareFragment {
            val fragment = ExternalShareFragment()
            val args = Bundle()
            args.putParcelable(KEY_SHARE_DATA, path)
            args.putParcelable(KEY_ACCOUNT_ID, accountId)
            args.putBoolean(KEY_ALLOW_GOTO_ALL_SHARES, allowGotoAllShares)
            fragment.arguments = args
            return fragment
        }
    }
}
