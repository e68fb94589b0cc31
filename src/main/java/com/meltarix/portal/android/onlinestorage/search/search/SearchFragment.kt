/*
 * Shows a searchable list of storage resources below the resource id passed to newInstance, and
 * lets the user act on the results. Each query change, submit and resume sends the current phrase
 * and that id to SearchViewModel. The ViewModel answers through LiveData that drives the adapter,
 * the empty-state view and every navigation or dialog. One selection tracker is shared by the
 * adapter, the action mode and the quick-share button. The phrase, the selection and the scroll
 * position go into the saved-state bundle. onCreateView must build the list before restoring state
 * and must obtain the ViewModel before attaching the observers.
 */
package com.meltarix.portal.android.onlinestorage.search.search

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.appcompat.widget.SearchView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.futuremind.recyclerviewfastscroll.FastScroller
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb
import com.meltarix.portal.android.lib.util.SoftwareKeyboardManager
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.activity.ResourceBrowserActivity
import com.meltarix.portal.android.onlinestorage.activity.TargetOperationActivity
import com.meltarix.portal.android.onlinestorage.adapter.AbstractResourceViewHolder
import com.meltarix.portal.android.onlinestorage.adapter.ResourceAdapter
import com.meltarix.portal.android.onlinestorage.adapter.ResourceViewHolder
import com.meltarix.portal.android.onlinestorage.adapter.ViewHolderCreator
import com.meltarix.portal.android.onlinestorage.adapter.selection.ExplorerItemKeyProvider
import com.meltarix.portal.android.onlinestorage.adapter.selection.ExplorerSelectionTracker
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionChecker
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionItemDetailsLookup
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.fragment.DownloadProgressDialogFragment
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogFragment
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameError
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.EmptyStateViewManager
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileHandler
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FilesActionMode
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.UiManager
import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ScrollPosition
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.MimeUtils
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper
import com.meltarix.portal.android.onlinestorage.search.LoadingState
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerActivity
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import com.meltarix.portal.android.onlinestorage.utils.CloudSnackbar
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper
import com.meltarix.portal.android.onlinestorage.utils.FileMode
import com.meltarix.portal.android.onlinestorage.utils.FileUtils
import com.meltarix.portal.android.onlinestorage.utils.SnackbarModel
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.DevicePerformanceIndicator
import com.meltarix.portal.android.onlinestorage.widget.SwipeRefreshLayoutFixedEmptyView
import com.meltarix.portal.android.onlinestorage.widget.scrollbar.CustomScrollerViewProvider

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

import meltarix.portal.ColoredSnackbar

/**
 * Hosts search over one resource id; callbacks from FilesActionMode and SearchView feed user
 * actions into SearchViewModel, whose LiveData this fragment turns into list updates, snackbars
 * and activity starts.
 */
@Suppress("TooManyFunctions")
class SearchFragment : Fragment(),
        FilesActionMode.Callback,
        FilesActionMode.Action,
        SearchView.OnQueryTextListener {

    @Inject
    internal lateinit var tracker: Tracker

    @Inject
    internal lateinit var fileHandler: FileHandler

    @Inject
    internal lateinit var searchViewModelFactory: SearchViewModelFactory

    /**
     * Built in setupSelectionTracker from the adapter and recycler view. It must exist before
     * restoreState, the action mode and any click handler read it.
     */
    private lateinit var selectionTracker: ExplorerSelectionTracker

    @Inject
    internal lateinit var hostApi: HostApi

    @Inject
    internal lateinit var exceptionHelper: ExceptionHelper

    @Inject
    internal lateinit var systemPermission: SystemPermission

    @Inject
    internal lateinit var devicePerformanceIndicator: DevicePerformanceIndicator

    @Inject
    internal lateinit var cloudSnackbar: CloudSnackbar

    @Inject
    internal lateinit var onlineStorageAccountManager: OnlineStorageAccountManager

    private lateinit var searchViewModel: SearchViewModel

    private lateinit var uiManager: UiManager

    private lateinit var emptyStateViewManager: EmptyStateViewManager

    /**
     * Scope of every search, read from the arguments. The value "/" makes showHint use the
     * all-files hint.
     */
    private lateinit var resourceId: String

    private lateinit var recyclerView: RecyclerView

    private lateinit var swipeRefreshView: SwipeRefreshLayoutFixedEmptyView

    private lateinit var scrollbar: FastScroller

    private lateinit var fragmentRoot: CoordinatorLayout

    private lateinit var adapter: ResourceAdapter

    private lateinit var filesActionMode: FilesActionMode<Resource>

    private lateinit var fabQuickShare: FloatingActionButton

    private lateinit var searchView: SearchView

    private lateinit var listGlideRequestBuilderProvider: ListGlideRequestBuilderProvider

    /**
     * Scroll position taken from saved state. The first list delivery consumes it and then clears
     * it, so later deliveries scroll to the top instead.
     */
    private var restoredScrollPosition: ScrollPosition? = null

    /**
     * Last text typed or submitted. It is saved in the bundle, written back into the SearchView
     * when the menu is built, and searched again on every resume.
     */
    private var searchPhrase = ""

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ComponentProvider.getApplicationComponent().inject(this)
        // Fails with a NullPointerException unless the arguments contain the id, which newInstance
        // always puts there.
        resourceId = requireArguments().getString(RESOURCE_ID_KEY)!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Called here so that onCreateOptionsMenu runs and builds the SearchView that drives the
        // queries.
        setHasOptionsMenu(true)

        val view = inflater.inflate(R.layout.cloud_fragment_search, container, false)
        emptyStateViewManager = EmptyStateViewManager(view)

        uiManager = UiManager(requireActivity(), view, childFragmentManager)

        recyclerView = view.findViewById(R.id.recycler_view)
        swipeRefreshView = view.findViewById(R.id.pull_refresh_list)
        scrollbar = view.findViewById(R.id.fastscroll)
        fragmentRoot = view.findViewById(R.id.container_layout)
        fabQuickShare = view.findViewById(R.id.fab_quick_share)
        fabQuickShare.setOnClickListener { quickShare() }

        // Order matters: initializeList creates selectionTracker and filesActionMode, which
        // restoreState then uses. The ViewModel is created afterwards, and observers are attached
        // before subscribeToSearch is called.
        initializeList()
        restoreState(savedInstanceState)
        searchViewModel = ViewModelProviders.of(this, searchViewModelFactory)[SearchViewModel::class.java]
        initializeLiveData()
        searchViewModel.subscribeToSearch()
        return view
    }

    override fun onStart() {
        super.onStart()
        // The fragment listens for download-finished events only between onStart and onStop. An
        // event posted while it is stopped does not reach onEvent.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Opens a downloaded resource through the same viewFile call that openFile uses for files
     * already present. The current adapter items and the thumbnail size are passed along with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DownloadProgressDialogFragment.DownloadFinishedEvent) {
        fileHandler.viewFile(
                requireActivity(),
                event.resource,
                adapter.items,
                resources.getDimensionPixelSize(R.dimen.cloud_file_thumb_size)
        )
    }

    /**
     * The tracker event fires even when nothing is selected. The picker opens only when
     * selectedResource is non-null.
     */
    private fun quickShare() {
        tracker.callTracker(TrackerSection.CREATE_SHARE_CLICKED)
        selectionTracker.selectedResource?.let { showSharingPickerActivity(it) }
    }

    private fun showSharingPickerActivity(it: Resource) {
        SharingPickerActivity.start(this, it, REQUEST_CODE_SHARE_DIALOG)
        // The action mode ends once the picker has started, which clears the contextual bar for
        // the picked resource.
        filesActionMode.finishActionMode()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.cloud_menu_search, menu)
        // The cast throws if the menu has no search item or its action view is not a SearchView.
        // Every later line relies on searchView being set here.
        searchView = menu.findItem(R.id.search)?.actionView as SearchView

        searchView.setIconifiedByDefault(false)
        searchView.setOnQueryTextListener(this)
        // Passing false restores the saved phrase without submitting it; the list itself is
        // reloaded by the search call in onResume.
        searchView.setQuery(searchPhrase, false)
        searchView.maxWidth = 5000

        searchView.setTextColor(R.color.searchTextColor)
        searchView.setHintTextColor(R.color.searchHintTextColor)

        // Adds the no-extract flag to the existing IME options, so the keyboard does not replace
        // the toolbar field with a full-screen editor.
        searchView.imeOptions = searchView.imeOptions or EditorInfo.IME_FLAG_NO_EXTRACT_UI

        searchView.requestFocus()

        // Asks the ViewModel for the hint text; the answer comes back through queryHint and
        // showHint.
        searchViewModel.setQueryHint(resourceId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Only the share picker's result is inspected here; other request codes go just to the
        // superclass.
        if (requestCode == REQUEST_CODE_SHARE_DIALOG) {
            // result code reported by the sharing picker when creating the share failed
            if (resultCode == 5) {
                ColoredSnackbar.make(requireView(), getString(R.string.cloud_quick_share_failed), Snackbar.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Returns the first visible adapter position plus the pixel offset of its view from the list's
     * top padding. For example, a first child whose top is 40 with a top padding of 16 gives an
     * offset of 24. The result is null when the layout manager is not linear.
     */
    private fun getScrollPosition(): ScrollPosition? {
        var scrollPosition: ScrollPosition? = null

        val layoutManager = recyclerView.layoutManager

        if (layoutManager is LinearLayoutManager) {
            val firstView = recyclerView.getChildAt(0)
            val firstPosition = layoutManager.findFirstVisibleItemPosition()
            // The offset is 0 when no child is attached yet, such as for an empty list.
            val offset = if (firstView == null) 0 else (firstView.top - recyclerView.paddingTop)
            scrollPosition = ScrollPosition(firstPosition, offset)
        }
        return scrollPosition
    }

    private fun initializeList() {
        listGlideRequestBuilderProvider = ListGlideRequestBuilderProvider(this,
                R.drawable.cloud_shape_list_gray_background,
                R.dimen.cloud_file_thumb_size,
                R.dimen.cloud_listitem_grid_radius,
                devicePerformanceIndicator.isHighPerformingDevice)

        // The adapter asks the selection tracker through this lambda whether an item is selected.
        // It is safe because the lambda runs only after setupSelectionTracker has assigned the
        // field.
        adapter = ResourceAdapter(activity, SelectionChecker {
            selectionTracker.isSelected(it)
        })
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter.thumbnailRequestBuilderProvider = listGlideRequestBuilderProvider
        adapter.setViewHolderCreator(ListItemViewHolderCreator())
        // Must follow the adapter setup because the key provider and the ExplorerSelectionTracker
        // wrap this adapter. FilesActionMode on the next line needs the tracker.
        setupSelectionTracker()
        filesActionMode = FilesActionMode(activity, selectionTracker, tracker, callback = this, action = this)
        filesActionMode.initializeActionModeListener()

        scrollbar.setViewProvider(CustomScrollerViewProvider(
                null,
                R.layout.cloud_resource_list_scroll_bubble_view_big
        ))

        scrollbar.setRecyclerView(recyclerView)
        // The fast scroller needs both the view and its linear layout manager, which was set a few
        // lines above.
        scrollbar.setLinearLayoutManager(recyclerView.layoutManager as LinearLayoutManager)
    }

    private fun setupSelectionTracker() {
        // The fragment tag serves as the selection id and must be non-null, or this throws. Keys
        // are stored as strings so the selection can be written to and read from the bundle.
        val selectionTracker = SelectionTracker.Builder(tag!!,
                recyclerView,
                ExplorerItemKeyProvider(adapter),
                SelectionItemDetailsLookup(recyclerView),
                StorageStrategy.createStringStorage())
                .build()

        this.selectionTracker = ExplorerSelectionTracker(selectionTracker, adapter, recyclerView)
    }

    /**
     * Does nothing on a fresh start. After recreation it restores the pending scroll position, the
     * selection (and refreshes the action mode to match it) and the search phrase.
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_SCROLL_POSITION)) {
                restoredScrollPosition = savedInstanceState.getParcelable(KEY_SCROLL_POSITION)
            }
            selectionTracker.onRestoreInstanceState(savedInstanceState)
            filesActionMode.updateActionMode()
            if (savedInstanceState.containsKey(SEARCH_PHRASE_KEY)) {
                searchPhrase = savedInstanceState.getString(SEARCH_PHRASE_KEY, "")
            }
        }
    }

    private fun initializeLiveData() {
        with(searchViewModel) {
            // Each observer is tied to the view lifecycle, so LiveData stops delivering once the
            // view is destroyed.
            loadingState.observe(viewLifecycleOwner, Observer {
                setListState(it)
            })

            error.observe(viewLifecycleOwner, Observer {
                exceptionHelper.handleException(activity = activity as Activity, rootView = fragmentRoot, exception = it, fragmentManager = childFragmentManager)
            })

            // On each delivery the list is replaced and then scrolled. The results event is
            // tracked only when at least one resource came back; a null value is ignored.
            resources.observe(
                    viewLifecycleOwner,
                    Observer<List<Resource>> {
                        if (it != null) {
                            adapter.setList(it)
                            scrollListToCorrectPosition()
                            if (it.isNotEmpty()) {
                                tracker.callTracker(TrackerSection.SEARCH_ACTIVITY_RESULTS_EVENT)
                            }
                        }
                    }
            )

            queryHint.observe(viewLifecycleOwner, Observer {
                showHint(it)
            })
            renameError.observe(viewLifecycleOwner, Observer {
                showRenameError(it)
            })

            renameDialog.observe(viewLifecycleOwner, Observer {
                // The string "search" is passed through to the rename dialog together with the
                // resource.
                ResourceNameDialogFragment.newRenameInstance(requireContext(), it, "search").show(childFragmentManager, "ResourceNameDialogFragment")
            })

            copyActivity.observe(viewLifecycleOwner, Observer {
                // Copy passes null and true where move passes only null, so the two targets are
                // configured differently.
                TargetOperationActivity.startActivityForCopy(this@SearchFragment, it, null, true)
            })

            moveActivity.observe(viewLifecycleOwner, Observer {
                TargetOperationActivity.startActivityForMove(this@SearchFragment, it, null)
            })

            startShareDetailsActivity.observe(viewLifecycleOwner, Observer {
                ShareDetailActivity.startShareDetailActivity(context, it)
            })

            startShareDialog.observe(viewLifecycleOwner, Observer {
                quickShare()
            })

            resourceBrowserWithScrollingActivity.observe(viewLifecycleOwner, Observer {
                // Opens the parent folder with an empty title and passes the resource id as well,
                // presumably for scrolling to that item.
                ResourceBrowserActivity.startActivity(activity, it.parentResourceId, "", it.resourceId)
            })

            resourceBrowserActivity.observe(viewLifecycleOwner, Observer {
                ResourceBrowserActivity.startActivity(activity, it.resourceId, it.name)
            })

            viewFile.observe(viewLifecycleOwner, Observer {
                // Only the first element of the delivered pair is used, and it is always opened in
                // view mode.
                openFile(it.first, FileMode.MODE_VIEW)
            })
        }
    }

    /**
     * Applies a restored position once and then clears it. For example, a saved position (12, -30)
     * is applied on the first delivery, and a later delivery resets the list to position 0.
     */
    private fun scrollListToCorrectPosition() {
        if (restoredScrollPosition != null) {
            (recyclerView.layoutManager as LinearLayoutManager)
                    .scrollToPositionWithOffset(restoredScrollPosition!!.position, restoredScrollPosition!!.offset)
            restoredScrollPosition = null
        } else {
            recyclerView.scrollToPosition(0)
        }
    }

    /**
     * Skips null hints and any hint that arrives while searchView is not yet assigned. A resource
     * id of "/" gets the all-files hint; any other value is formatted into the generic hint.
     */
    private fun showHint(it: String?) {
        if (it != null && ::searchView.isInitialized) {
            if (it == "/") {
                searchView.queryHint = getString(R.string.cloud_search_hint_all_files)
            } else {
                searchView.queryHint = getString(R.string.cloud_search_hint, it)
            }
        }
    }

    /**
     * Each of the three error kinds shows its own snackbar and returns. Only a null value reaches
     * the log line at the end.
     */
    private fun showRenameError(resourceNameError: ResourceNameError?) {
        if (resourceNameError != null) {
            when (resourceNameError) {
                ResourceNameError.NAME_IS_EMPTY -> {
                    cloudSnackbar.show(fragmentRoot, R.string.cloud_error_empty_name_not_allowed)
                    return
                }
                ResourceNameError.NAME_NOT_VALID -> {
                    cloudSnackbar.show(fragmentRoot, R.string.cloud_name_not_valid)
                    return
                }
                ResourceNameError.NAME_TOO_LONG -> {
                    cloudSnackbar.show(fragmentRoot, R.string.cloud_name_too_long)
                    return
                }
            }
        }
        Timber.e("Unknown error type: %s", resourceNameError)
    }

    /**
     * Decides whether the list or the empty-state view is visible. DONE counts as having data.
     * LOADING counts only while the adapter still holds items, so a refresh keeps old results
     * visible. Every other state hides the list.
     */
    private fun setListState(currentState: LoadingState) {
        val hasData = if (currentState == LoadingState.DONE) {
            true
        } else if (currentState == LoadingState.LOADING) {
            !adapter.isEmpty
        } else false

        if (!hasData) {
            // Only EMPTY gets the empty-search animation; other data-less states show their text
            // only.
            if (currentState == LoadingState.EMPTY) {
                emptyStateViewManager.showState(getEmptyStateText(currentState), imageRes = R.drawable.cloud_avd_empty_search)
            } else {
                emptyStateViewManager.showState(getEmptyStateText(currentState))
            }
        }

        emptyStateViewManager.isVisible = !hasData
        recyclerView.visibility = if (hasData) View.VISIBLE else View.GONE
        // The refresh spinner is shown exactly while the state is LOADING, whether or not old
        // items are shown.
        swipeRefreshView.isRefreshing = currentState == LoadingState.LOADING
    }

    /**
     * Error is checked with "is" because it is a type carrying data, while the other states are
     * compared by equality. Any unmatched state, such as one before the first query, falls back to
     * the empty-phrase text.
     */
    private fun getEmptyStateText(currentState: LoadingState): Int {
        return if (currentState is LoadingState.Error) {
            R.string.cloud_content_load_failure
        } else if (currentState == LoadingState.LOADING) {
            R.string.cloud_txt_loading
        } else if (currentState == LoadingState.EMPTY) {
            R.string.cloud_search_no_results
        } else {
            R.string.cloud_search_empty_string
        }
    }

    /**
     * Every click leaves a crash breadcrumb first. Rename, share and show-in-folder use
     * selectedResource with !!, so they throw a NullPointerException when it is null.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        CrashInfo.addBreadcrumb(GenericBreadcrumb("MenuItemClick: ${item.title}", "action"))

        when (item.itemId) {
            R.id.action_copy -> {
                tracker.callTracker(TrackerSection.ITEM_COPY)

                searchViewModel.openCopyActivity(selectionTracker.selectedResources)
                return true
            }
            R.id.action_move -> {
                tracker.callTracker(TrackerSection.ITEM_MOVE)

                searchViewModel.openMoveActivity(selectionTracker.selectedResources)
                return true
            }
            R.id.action_move_to_trash -> {
                tracker.callTracker(TrackerSection.ITEM_DELETE)

                searchViewModel.moveToTrash(selectionTracker.selectedResources)
                return true
            }
            R.id.action_rename -> {
                tracker.callTracker(TrackerSection.ITEM_RENAME)

                searchViewModel.openRenameDialog(selectionTracker.selectedResource!!)
                return true
            }
            R.id.action_download -> {
                downloadSelectedFiles()
                return true
            }
            // Routes through the ViewModel; its startShareDialog event then calls quickShare,
            // which tracks and opens the picker.
            R.id.action_create_share -> {
                searchViewModel.openShareDialog(selectionTracker.selectedResource!!)
                return true
            }
            R.id.action_edit_share -> {
                tracker.callTracker(TrackerSection.SHARE_EDIT_SHARE_CLICKED)

                searchViewModel.openShareDetails(selectionTracker.selectedResource!!)
                return true
            }
            R.id.action_show_in_folder -> {
                searchViewModel.openResourceBrowserActivity(selectionTracker.selectedResource!!)
                return true
            }
            else -> {
                // Returning false leaves the item unhandled for other handlers.
                Timber.w("Wow! We have got a strange menu item clicked: ${item.title}  with id ${item.itemId}")
                return false
            }
        }
    }

    private fun openFile(item: Resource, fileMode: FileMode) {
        // The MIME type may be replaced by one the system supports, based on the file name. All
        // later checks use this updated value.
        val updatedMimeType = FileUtils.tryGettingSystemSupportedMimeType(requireContext(), item.mimeType, item.name)

        val shouldBePreviewedInViewer = MimeUtils.isImage(updatedMimeType) || MimeUtils.isVideo(updatedMimeType)

        val existingFilePath = FileUtils.getFileForUri(onlineStorageAccountManager.selectedAccountId, item)

        // Example: a PDF without a local copy in view mode gives true here and takes the download
        // path. A JPEG without a local copy gives false and is opened directly.
        val shouldOpenAndFileNotPresent =
                existingFilePath == null && (fileMode != FileMode.MODE_VIEW || !shouldBePreviewedInViewer)

        if (!shouldOpenAndFileNotPresent) {
            when (fileMode) {
                FileMode.MODE_VIEW -> fileHandler.viewFile(
                        requireActivity(),
                        item,
                        adapter.items,
                        resources.getDimensionPixelSize(R.dimen.cloud_file_thumb_size)
                )
                else -> throw IllegalArgumentException("mode not supported")
            }
        } else if (uiManager.performConnectionStateCheckAndShowSnackbar()) {
            if (FileUtils.canHandleMimeType(requireContext(), updatedMimeType) && !"*/*".equals(updatedMimeType, ignoreCase = true)) {
                downloadItem(item)
            } else if (ResourceHelper.isTempResource(item.resourceId) && item.isContainer) {
                ColoredSnackbar.make(requireView(), R.string.cloud_error_open_folder, Snackbar.LENGTH_SHORT).show()
            } else {
                ColoredSnackbar.make(requireView(), R.string.cloud_error_open_file_unsupported_by_system, Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    private fun downloadItem(item: Resource) {
        // Downloads in view mode into the item's parent. The finished download is shown through
        // onEvent.
        fileHandler.downloadResourceWithFragment(requireActivity(), item, item.parentResourceId, FileMode.MODE_VIEW)
    }

    override fun onStartActionMode() {
        dismissKeyboard()
    }

    private fun dismissKeyboard() {
        SoftwareKeyboardManager.hideSoftwareKeyboard(activity)
        // Moving focus to the list takes it away from the search field while items are being
        // selected.
        recyclerView.requestFocus()
    }

    /**
     * Downloads the whole selection only with write permission. Otherwise it asks for permission
     * under the download request code, and onRequestPermissionsResult retries the download.
     */
    private fun downloadSelectedFiles() {
        if (systemPermission.isWritePermissionGranted()) {
            searchViewModel.downloadFilesToDownloadFolder(selectionTracker.selectedResources)
            filesActionMode.finishActionMode()
        } else {
            requestWritePermission(REQUEST_EXTERNAL_STORAGE_FOR_DOWNLOAD_MANAGER)
        }
    }

    private fun requestWritePermission(requestCode: Int) {
        // When the system says a rationale should be shown, a snackbar explains the need first and
        // its action asks again. Otherwise the system dialog is shown directly.
        if (shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
            showWritePermissionRequestSnackbar(requestCode)
        } else {
            requestPermissions(arrayOf(WRITE_EXTERNAL_STORAGE), requestCode)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == REQUEST_EXTERNAL_STORAGE_FOR_DOWNLOAD_MANAGER) {
            // On denial, a rationale snackbar is shown again if the system still allows asking.
            // Once the user can no longer be asked, a go-to-settings message appears. Nothing is
            // shown when the view no longer exists.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (view != null) {
                    if (shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
                        showWritePermissionRequestSnackbar(requestCode)
                    } else {
                        cloudSnackbar.show(fragmentRoot, R.string.cloud_upload_other_file_permission_snackbar_goto_settings)
                        return
                    }
                }
            } else {
                searchViewModel.downloadFilesToDownloadFolder(selectionTracker.selectedResources)
                filesActionMode.finishActionMode()
            }
        }
    }

    private fun showWritePermissionRequestSnackbar(requestCode: Int) {
        cloudSnackbar.show(
                SnackbarModel.Builder()
                        .view(fragmentRoot)
                        .text(R.string.cloud_download_manager_write_permission)
                        .onClickListener {
                            requestPermissions(arrayOf(WRITE_EXTERNAL_STORAGE), requestCode)
                        }
                        .build()
        )
    }

    /**
     * The quick-share button appears only for exactly one selected resource. With zero or two or
     * more it hides, unless it is already hidden or being hidden.
     */
    override fun onSelectionChanged() {
        if (selectionTracker.selectedResourcesCount == 1) {
            if (fabQuickShare.isOrWillBeHidden) {
                fabQuickShare.show()
            }
        } else {
            if (!fabQuickShare.isOrWillBeShown) {
                return
            }
            fabQuickShare.hide()
        }
    }

    override fun onFinishActionMode(inActionMode: Boolean) {}

    /**
     * These answers let the action mode offer every action except select-all.
     */
    override fun isSharingEnabled(): Boolean = true

    override fun isCopyAndMoveEnabled(): Boolean = true

    override fun isDownloadOptionEnabled(): Boolean = true

    override fun isRenameAndDeleteEnabled(): Boolean = true

    override fun isOpenInFolderOptionEnabled(): Boolean = true

    override fun isSelectAllOptionEnabled(): Boolean = false

    override fun isAllinOne(): Boolean {
        // Delegates to the host app's all-in-one flag.
        return hostApi.isAllInOne
    }

    /**
     * Both submit and typing store the phrase and search it at once, so every keystroke starts a
     * search. Returning false leaves the SearchView's default handling in place.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        searchPhrase = query
        searchViewModel.search(searchPhrase, resourceId)
        return false
    }

    override fun onQueryTextChange(newText: String): Boolean {
        searchPhrase = newText
        searchViewModel.search(searchPhrase, resourceId)
        return false
    }

    override fun onResume() {
        super.onResume()
        // Searches the current phrase again on every resume, so results come back after returning
        // from another screen or after recreation.
        searchViewModel.search(searchPhrase, resourceId)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The selection and scroll position are saved only while a view exists; the phrase is
        // always saved. A null scroll position is simply left out of the bundle.
        if (view != null) {
            selectionTracker.onSaveInstanceState(outState)

            val scrollPosition = getScrollPosition()
            if (scrollPosition != null) {
                outState.putParcelable(KEY_SCROLL_POSITION, scrollPosition)
            }
        }
        outState.putString(SEARCH_PHRASE_KEY, searchPhrase)
        super.onSaveInstanceState(outState)
    }

    override fun onPause() {
        super.onPause()
        // Drops any subscriptions held in the composite when the fragment pauses.
        disposables.clear()
    }

    private inner class ListItemViewHolderCreator : ViewHolderCreator<AbstractResourceViewHolder>() {

        /**
         * A click toggles selection while the action mode is active. Otherwise a container opens
         * the resource browser through the ViewModel, and a file goes to openFile in view mode.
         */
        private val onItemClickListener = object : AbstractResourceViewHolder.OnItemClickListener {
            override fun onItemClicked(position: Int, resource: Resource, fromIcon: Boolean) {
                when {
                    filesActionMode.isActionModeActive -> selectionTracker.toggleSelection(resource)
                    resource.isContainer -> {
                        searchViewModel.openResourceBrowserActivity(resource)
                    }
                    else -> {
                        openFile(resource, FileMode.MODE_VIEW)
                    }
                }
            }
        }

        override fun getLayoutId(): Int {
            return R.layout.cloud_row_base_file_list
        }

        /**
         * Every row gets the same shared click listener and the request builder handed in by the
         * adapter.
         */
        override fun createHolder(view: View, requestBuilderProvider: ListGlideRequestBuilderProvider): AbstractResourceViewHolder {
            return ResourceViewHolder(view, requestBuilderProvider, onItemClickListener)
        }
    }

    companion object {
        const val TAG: String = "SearchFragment"
        private const val KEY_SCROLL_POSITION = "KEY_SCROLL_POSITION"
        private const val RESOURCE_ID_KEY = "RESOURCE_ID_KEY"
        private const val SEARCH_PHRASE_KEY = "SEARCH_PHRASE_KEY"
        /**
         * These request codes tell permission results and activity results from this fragment
         * apart.
         */
        private const val REQUEST_EXTERNAL_STORAGE_FOR_DOWNLOAD_MANAGER = 2
        private const val REQUEST_CODE_SHARE_DIALOG = 57

        /**
         * The only way shown to create the fragment with the resource id that onCreate requires.
         */
        fun newInstance(resourceId: String): SearchFragment {
            val args = Bundle()
            args.putString(RESOURCE_ID_KEY, resourceId)
            val fragment = SearchFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

/**
 * Looks up the SearchView's inner text field by id and applies the resolved color to its text. It
 * throws if that field is not found.
 */
fun SearchView.setTextColor(@ColorRes resourceId: Int) {
    findViewById<TextView>(R.id.search_src_text).setTextColor(ContextCompat.getColor(context, resourceId))
}

/**
 * Same lookup as setTextColor, but it colors the hint text instead.
 */
fun SearchView.setHintTextColor(@ColorRes resourceId: Int) {
    findViewById<TextView>(R.id.search_src_text).setHintTextColor(ContextCompat.getColor(context, resourceId))
}
