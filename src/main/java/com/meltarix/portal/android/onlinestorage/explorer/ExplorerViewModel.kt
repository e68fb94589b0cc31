/*
 * Holds the explorer screen's state across configuration changes. initialize picks the explorer
 * type and restores or creates the navigation stack. requestFolderContent keeps one database
 * subscription for the current folder, and on every call it starts a server sync whose result is
 * accepted only if the user is still in that folder. Navigation and actions call
 * requestFolderContent again, and results reach the fragment through LiveData fields set on the
 * main thread. All subscriptions end in onCleared.
 */
package com.meltarix.portal.android.onlinestorage.explorer

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meltarix.portal.android.lib.architecture.SingleLiveData
import com.meltarix.portal.android.onlinestorage.explorer.navigation.NavigationManager
import com.meltarix.portal.android.onlinestorage.explorer.navigation.NavigationManagerFactory
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.NavigationSegment
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ScrollPosition
import com.meltarix.portal.android.onlinestorage.restfsrepository.ResourceRepository
import com.meltarix.portal.android.onlinestorage.search.ContainerEvents
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.DevicePerformanceIndicator
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * The explorer of the selected account's files (or of its trash): walks down and up the folders, shows the
 * database's content of the current folder while it is synced with the server, and runs the actions on the
 * selected resources.
 */
class ExplorerViewModel(
    private val explorerRepository: ExplorerRepository,
    private val containerEvents: ContainerEvents,
    private val devicePerformanceIndicator: DevicePerformanceIndicator,
    private val folderContentStateMachine: FolderContentStateMachine,
    private val resourceRepository: ResourceRepository,
    private val transferHelper: TransferHelper,
    private val systemPermission: SystemPermission
) : ViewModel() {

    /**
     * Set only in initialize; calling navigation or folder methods before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var navigationManager: NavigationManager
    private lateinit var explorerType: ExplorerFragment.ExplorerType
    /**
     * Guards initialize, so later calls, with the same or other arguments, keep the navigation
     * already built.
     */
    private var initialized = false

    private val folderContent = MutableLiveData<FolderContentState>()
    private val showLoading = MutableLiveData<Boolean>()
    private val error = SingleLiveData<Throwable>()
    private val title = MutableLiveData<String>()
    private val startShareDetailsActivity = SingleLiveData<Resource>()
    private val startShareDialog = SingleLiveData<Resource>()
    private val requestWritePermission = SingleLiveData<Boolean>()
    private val openFile = SingleLiveData<Resource>()

    private val disposables = CompositeDisposable()
    /**
     * The database subscription of observedFolder, kept apart from disposables so it can be
     * swapped when the folder changes.
     */
    private var folderDisposable: Disposable? = null
    private var observedFolder: String? = null

    /** Runs once per view model; the arguments name the explorer type. */
    fun initialize(arguments: Bundle?) {
        if (initialized) {
            return
        }
        initialized = true
        // A missing bundle, a missing extra or a value of another type all fall back to EXPLORER.
        explorerType = arguments?.getSerializable(EXPLORER_TYPE_EXTRA) as? ExplorerFragment.ExplorerType
            ?: ExplorerFragment.ExplorerType.EXPLORER
        val start = if (explorerType == ExplorerFragment.ExplorerType.TRASH_EXPLORER) {
            NavigationManagerFactory.createSegment(SmartDriveCommunicator.getAliases().trash, "")
        } else {
            NavigationManagerFactory.createSegment(SmartDriveCommunicator.getAliases().root, "")
        }
        navigationManager = NavigationManagerFactory.restoreOrCreate(arguments, start)
        // An account change returns to the start folder; the subscription lives in disposables
        // until onCleared.
        disposables.add(
            containerEvents.accountChangesObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ goBackToRoot() }, { Timber.e(it, "Error while listening for account changes") })
        )
    }

    fun getMainViewResourceId(): Int = R.layout.cloud_fragment_resource_list

    fun getDevicePerformanceIndicator(): DevicePerformanceIndicator = devicePerformanceIndicator

    fun getFolderContentLiveData(): LiveData<FolderContentState> = folderContent
    fun getShowLoadingLiveData(): LiveData<Boolean> = showLoading
    fun getErrorLiveData(): LiveData<Throwable> = error
    fun getTitleLiveData(): LiveData<String> = title
    fun getStartShareDetailsActivityLiveData(): LiveData<Resource> = startShareDetailsActivity
    fun getStartShareDialogLiveData(): LiveData<Resource> = startShareDialog
    fun getRequestWritePermissionLiveData(): LiveData<Boolean> = requestWritePermission
    fun getOpenFileLiveData(): LiveData<Resource> = openFile

    fun getCurrentResourceId(): String = navigationManager.currentNavigationSegment.resource.resourceId

    fun isRoot(): Boolean = navigationManager.isRoot

    /**
     * Any failure, such as the repository throwing when no account is selected, falls back to list
     * mode.
     */
    fun isFileViewModeList(): Boolean = try {
        explorerRepository.isFileViewModeList(getCurrentResourceId())
    } catch (e: Exception) {
        true
    }

    fun getCurrentScrollPosition(): ScrollPosition? = navigationManager.currentScrollPosition

    fun setCurrentScrollPosition(scrollPosition: ScrollPosition?) {
        navigationManager.currentScrollPosition = scrollPosition
    }

    fun storeNavigation(outState: Bundle) {
        NavigationManagerFactory.storeNavigationSegments(outState, navigationManager.navigationSegments)
    }

    /**
     * Shows the current folder from the database (again on every change of it) and syncs it with the server;
     * a folder not shown before starts in its loading state.
     */
    fun requestFolderContent() {
        // Captured once, so the sync callbacks below can tell whether the user has moved to
        // another folder meanwhile.
        val resourceId = getCurrentResourceId()
        title.value = navigationManager.currentNavigationSegment.resource.name
        // Requesting the same folder again, as after a trash move, keeps the running subscription
        // and only syncs again; a new folder gets the loading state and a new subscription.
        if (observedFolder != resourceId) {
            observedFolder = resourceId
            folderContent.value = folderContentStateMachine.onFolderOpened()
            // Disposing first stops change notifications of the previous folder from overwriting
            // the new folder's content.
            folderDisposable?.dispose()
            // A null from onContentLoaded means there is no new state, so the LiveData keeps its
            // value.
            folderDisposable = explorerRepository.observeFolderContent(resourceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { resources -> folderContentStateMachine.onContentLoaded(resources)?.let { folderContent.value = it } },
                    { exception -> onFailure(exception) }
                )
        }
        // Every call shows loading; each sync result, success or failure, hides it again.
        showLoading.value = true
        disposables.add(
            io.reactivex.Single.fromCallable {
                explorerRepository.syncFolder(resourceId)
                explorerRepository.getFolderContent(resourceId)
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { resources ->
                        showLoading.value = false
                        // Example: the user opens A, whose sync is still running, and goes down
                        // into B; when A's result arrives the current id is B, so only the loading
                        // flag changes.
                        if (resourceId == getCurrentResourceId()) {
                            folderContent.value = folderContentStateMachine.onSynced(resources)
                        }
                    },
                    { exception ->
                        showLoading.value = false
                        if (resourceId == getCurrentResourceId()) {
                            onFailure(exception)
                        }
                    }
                )
        )
    }

    /**
     * The error is posted even when the state machine returns no new state.
     */
    private fun onFailure(exception: Throwable) {
        Timber.w(exception, "Folder content could not be loaded")
        folderContentStateMachine.onFailure()?.let { folderContent.value = it }
        error.value = exception
    }

    /** A folder is opened here; a file is handed to the screen, which opens it with the file handler. */
    fun clickOnResource(resource: Resource) {
        // goDown pushes the folder before requestFolderContent reads the current segment, so the
        // new folder is the one loaded.
        if (resource.isContainer) {
            navigationManager.goDown(NavigationSegment(resource))
            requestFolderContent()
        } else {
            openFile.value = resource
        }
    }

    /** Goes up one folder; false at the start folder. */
    fun backPressed(): Boolean {
        // goUp reports whether a level was left; false leaves the back press to the caller.
        if (navigationManager.goUp()) {
            requestFolderContent()
            return true
        }
        return false
    }

    fun goBackToRoot() {
        navigationManager.backToRoot()
        requestFolderContent()
    }

    fun startShareDialog(resource: Resource) {
        startShareDialog.value = resource
    }

    fun openShareDetails(resource: Resource) {
        startShareDetailsActivity.value = resource
    }

    /**
     * After the move the current folder is requested again, which syncs it; a failure goes to the
     * error LiveData.
     */
    fun onActionMoveToTrash(resources: List<Resource>) {
        disposables.add(
            Completable.fromAction { resourceRepository.moveToTrash(resources) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ requestFolderContent() }, { error.value = it })
        )
    }

    /** Downloads need the storage permission, which is asked for first. */
    fun onActionDownload(resources: List<Resource>): Boolean {
        // True either way: the action counts as handled even when only the permission request is
        // raised.
        if (systemPermission.isWritePermissionGranted) {
            transferHelper.startDownload(resources)
        } else {
            requestWritePermission.value = true
        }
        return true
    }

    /** Copy, move and rename need the target and name screens of the resource list; not offered here. */
    fun onActionCopy(resources: List<Resource>): Boolean = false

    fun onActionMove(resources: List<Resource>): Boolean = false

    fun onActionRename(resource: Resource?): Boolean = false

    /**
     * folderDisposable is not in disposables, so it is disposed on its own.
     */
    override fun onCleared() {
        super.onCleared()
        folderDisposable?.dispose()
        disposables.dispose()
    }

    companion object {
        private const val EXPLORER_TYPE_EXTRA = "explorer_type"
    }
}
