/*
 * Backs the photo timeline screen by exposing a paged list of timeline items from a shared data
 * source and turning user actions and app-wide events into one-shot UI events or repository work.
 * initialize must run once before anything else. It subscribes to the account, folder, timeline,
 * rename and connectivity streams, and it picks either a regular or a search timeline. Repository
 * work runs on the io scheduler, reloads the timeline on success and reports failures through
 * error. All Rx subscriptions share one CompositeDisposable, which onCleared clears along with the
 * data source and the loading-state observer.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity
import com.meltarix.android.pcl.model.PCLMessage
import com.meltarix.android.pcl.persistance.PCLProvider
import com.meltarix.portal.android.lib.architecture.SingleLiveData
import com.meltarix.portal.android.lib.util.Optional
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PCLDisplayFilterValidator
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PclLocation
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogResult
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameError
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceBasic
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.TimelineSearchParams
import com.meltarix.portal.android.onlinestorage.restfsrepository.ResourceRepository
import com.meltarix.portal.android.onlinestorage.restfsrepository.UserInfoRepository
import com.meltarix.portal.android.onlinestorage.search.ContainerEvents
import com.meltarix.portal.android.onlinestorage.search.LoadingState
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.ResourceLight
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineItem
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.toResource
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging.PagedDataSource
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.scrollbar.LegendState
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * viewModelScope defaults to a main-dispatcher scope with a SupervisorJob, so the coroutine
 * launched by startSearch resumes on the main thread and a failed child does not cancel the
 * scope's other children.
 */
class TimelineViewModel(
    private val resourceRepository: ResourceRepository,
    private val pclProvider: PCLProvider,
    private val containerEvents: ContainerEvents,
    private val transferHelper: TransferHelper,
    private val timelineSearchEventBus: TimelineSearchEventBus,
    private val timelineDataSource: PagedDataSource<TimelineItem>,
    private val onlineStorageAccountManager: OnlineStorageAccountManager,
    private val userInfoRepository: UserInfoRepository,
    private val viewModelScope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
) : ViewModel() {

    /**
     * Collects failures from every stream and repository call. Main-thread handlers set its value
     * directly, while the connectivity handler and httpConnectionErrorObserver post it.
     */
    val error = SingleLiveData<Throwable>()
    val renameError = SingleLiveData<ResourceNameError>()
    val renameDialog = SingleLiveData<Resource>()
    val pclMessage = SingleLiveData<Optional<PCLMessage>>()
    val moveActivity = SingleLiveData<Collection<Resource>>()
    val copyActivity = SingleLiveData<Collection<Resource>>()
    val resourceBrowserWithScrollingActivity = SingleLiveData<Resource>()
    val resourceBrowserActivity = SingleLiveData<Resource>()
    /**
     * Pairs the tapped resource with every resource currently loaded in the list, as built by
     * open.
     */
    val viewFile = SingleLiveData<Pair<Resource, List<ResourceBasic>>>()
    val startShareDialog = SingleLiveData<Resource>()
    /**
     * Carries whether geo data has been extracted for the selected account, as computed in
     * startSearch.
     */
    val startSearch = SingleLiveData<Boolean>()
    /**
     * Posted with true on each account change event; onAccountChanged is the separate entry point
     * that actually reloads the data.
     */
    val accountChanged = SingleLiveData<Boolean>()
    // Clear selection visible in the UI
    val clearSelection = SingleLiveData<Void?>()
    /**
     * pagedResources, loadingState and legend are the data source's own LiveData, so the data
     * source and this class write to the same objects; this class sets loadingState to LOADING
     * before reloads.
     */
    val pagedResources: LiveData<List<TimelineItem>> = timelineDataSource.pagedList
    val loadingState: MutableLiveData<LoadingState> = timelineDataSource.initialPageLoadingState
    val legend: MutableLiveData<LegendState> = timelineDataSource.legendState

    private val disposables = CompositeDisposable()
    /**
     * Guards initialize so its subscriptions are made only once. A second call is a no-op even if
     * it passes a different timelineType or search params.
     */
    private var initialized = false

    companion object {
        /**
         * Tag passed to resourceRenameObservable in observeRenameDialog, which subscribes to
         * rename results under this name.
         */
        const val RENAME_DIALOG_EVENT_BUS_TAG = "timeline"
    }

    fun initialize(
        showPreview: Boolean,
        timelineType: TimelineType,
        timelineSearchParams: TimelineSearchParams? = null
    ) {
        if (!initialized) {
            initialized = true
            observeAccountChanges()
            observeFolderChanges()
            observeTimelineChanges()
            observeRenameDialog()
            observeInternetConnectivityAndRetryFailedPagesWhenConnected()

            // A regular timeline starts loading at once. A search timeline loads only when it has
            // params, either passed here or delivered later through timelineSearchEventBus.
            when (timelineType) {
                TimelineType.TIMELINE_REGULAR -> {
                    timelineDataSource.initialize(showPreview = showPreview)
                }
                TimelineType.TIMELINE_SEARCH -> {
                    observeTimelineSearchParamChanges()
                    // With null params in search mode nothing is requested, and loadingState stays
                    // as it is until the event bus emits.
                    if (timelineSearchParams != null) {
                        loadingState.value = LoadingState.LOADING
                        timelineDataSource.updateSearchParams(timelineSearchParams)
                    }
                }
            }

            // observeForever is used because a ViewModel has no lifecycle owner. The observer
            // stays attached until onCleared removes it.
            loadingState.observeForever(httpConnectionErrorObserver)
        }
    }

    fun onAccountChanged() {
        // Uses hard invalidation, while reloadPhotoTimeline uses soft invalidation and also sets
        // LOADING first; this method leaves loadingState untouched.
        timelineDataSource.invalidateHard()
        // Emitting null tells the UI to drop its current selection of items.
        clearSelection.value = null
    }

    /**
     * Shared reload path for folder changes, timeline alterations and successful trash or rename
     * operations.
     */
    fun reloadPhotoTimeline() {
        loadingState.value = LoadingState.LOADING
        timelineDataSource.invalidateSoft()
        clearSelection.value = null
    }

    /**
     * Both subscribeOn and observeOn use the main thread, so reloadPhotoTimeline can assign
     * LiveData values directly.
     */
    private fun observeTimelineChanges() =
        disposables.add(containerEvents.timelineAlteredObservable()
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { reloadPhotoTimeline() },
                { throwable ->
                    Timber.w(throwable, "Error in timeline alteration stream")
                    error.value = throwable
                }
            )
        )

    /**
     * Subscribed only for TIMELINE_SEARCH. Each new params event marks loading, restarts the data
     * source with those params and clears the selection.
     */
    private fun observeTimelineSearchParamChanges() =
        disposables.add(timelineSearchEventBus.events
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { params ->
                    loadingState.value = LoadingState.LOADING
                    timelineDataSource.updateSearchParams(params)
                    clearSelection.value = null
                },
                { throwable ->
                    Timber.w(throwable, "Error in timeline search params stream")
                    error.value = throwable
                }
            )
        )

    /**
     * A successful dialog result starts the repository rename; a validation error is passed on to
     * renameError. No schedulers are applied, so handlers run on the thread the observable emits
     * on.
     */
    private fun observeRenameDialog() =
        disposables.add(containerEvents.resourceRenameObservable(RENAME_DIALOG_EVENT_BUS_TAG)
            .subscribe(
                { result ->
                    when (result) {
                        is ResourceNameDialogResult.SuccessRenaming -> {
                            rename(result.resourceToRename, result.newName)
                        }
                        is ResourceNameDialogResult.Error -> {
                            renameError.value = result.error
                        }
                    }
                },
                { throwable ->
                    Timber.w(throwable, "Error in resource rename stream")
                    error.value = throwable
                }
            )
        )

    private fun observeAccountChanges() {
        disposables.add(
            containerEvents.accountChangesObservable().subscribe({
                accountChanged.postValue(true)
            }, { throwable ->
                Timber.w(throwable, "Error in account change stream")
                error.value = throwable
            })
        )
    }

    private fun observeFolderChanges() =
        disposables.add(
            containerEvents.folderChangesObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { reloadPhotoTimeline() },
                    { throwable ->
                        Timber.w(throwable, "Error in folder change stream")
                        error.value = throwable
                    }
                )
        )

    /**
     * Reads the message for the timeline location on the io scheduler. If the callable returns
     * null, the Maybe completes empty and nothing is posted. Failures are logged and submitted as
     * handled crashes, not routed to error.
     */
    fun displayPcl() {
        disposables.add(
            Maybe.fromCallable {
                pclProvider.getMessageToDisplay(PCLDisplayFilterValidator(PclLocation.TIMELINE))
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { pclOptional ->
                        pclMessage.postValue(pclOptional)
                    },
                    { throwable ->
                        Timber.w(throwable, "Failed to fetch the pcl to display it")
                        CrashInfo.submitHandledCrash(throwable, "Failed to fetch the pcl to display")
                    }
                )
        )
    }

    /**
     * Runs on the io scheduler, so retryLastFailedPages is called off the main thread; only
     * CONNECTED events trigger a retry, other connectivity states are dropped.
     */
    private fun observeInternetConnectivityAndRetryFailedPagesWhenConnected() =
        disposables.add(containerEvents.internetConnectivityObservable()
            .subscribeOn(Schedulers.io())
            .filter { connectivity -> connectivity.state() == android.net.NetworkInfo.State.CONNECTED }
            .subscribe({ timelineDataSource.retryLastFailedPages() },
                { throwable ->
                    Timber.w(throwable, "Error in PageList connectivity stream")
                    // This error handler runs off the main thread, so the value is posted.
                    error.postValue(throwable)
                })
        )

    /**
     * Forwards the scroll position and speed unchanged to the data source.
     */
    fun onListScrolled(toPosition: Int, scrollSpeed: Int) =
        timelineDataSource.onListScrolled(toPosition, scrollSpeed)

    /**
     * Converts each light resource to a full Resource before handing the list to the copy screen;
     * an empty input yields an empty list event.
     */
    fun openCopyActivity(resources: Collection<ResourceLight>) {
        copyActivity.value = resources.map {
            it.toResource()
        }
    }

    fun openMoveActivity(resources: Collection<ResourceLight>) {
        moveActivity.value = resources.map {
            it.toResource()
        }
    }

    /**
     * All selected resources go to the repository in one blocking call on the io scheduler. Only
     * when it completes without throwing is the timeline reloaded on the main thread.
     */
    fun moveToTrash(resources: Collection<ResourceLight>) {
        disposables.add(
            Completable.fromCallable {
                resourceRepository.moveToTrash(resources.map(ResourceLight::toResource))
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        Timber.d("moveToTrash finished successfully")
                        reloadPhotoTimeline()
                    },
                    { exception ->
                        Timber.w(exception, "Error in moveToTrash")
                        error.value = exception
                    }
                )
        )
    }

    fun openRenameDialog(resource: ResourceLight) {
        // The dialog's outcome comes back through observeRenameDialog, not from this call.
        renameDialog.value = resource.toResource()
    }

    fun openResourceBrowserActivity(resource: ResourceLight) {
        resourceBrowserWithScrollingActivity.value = resource.toResource()
    }

    fun startShareDialog(resource: ResourceLight) {
        startShareDialog.value = resource.toResource()
    }

    //TODO check the paging library to prevent that the list can be changed while trying to grab here the file index
    fun open(resource: ResourceLight) {
        // We have to send all resources in order to properly view all the images in the timeline
        viewFile.value = resource.toResource() to getLoadedResources()
    }

    /**
     * The repository call runs inside the coroutine, and the result is assigned on the main
     * dispatcher, so startSearch can use value rather than postValue.
     */
    fun startSearch() {
        viewModelScope.launch {
            val isGeoDataExtracted =
                userInfoRepository.isGeoDataExtracted(onlineStorageAccountManager.getSelectedAccountId())
            startSearch.value = isGeoDataExtracted
        }
    }

    /**
     * Keeps only TimelineItem.Resource entries in list order and skips every other item type. For
     * example, items [other, Resource(a), other, Resource(b)] give [a, b]. If pagedResources has
     * no value yet, the result is an empty list.
     */
    private fun getLoadedResources(): List<ResourceLight> {
        val resources = mutableListOf<ResourceLight>()
        // Iterate over a copy of the currently loaded items
        pagedResources.value?.toList()?.let { loadedResources ->
            loadedResources.forEach { item ->
                when (item) {
                    is TimelineItem.Resource -> {
                        resources.add(item.resource)
                    }
                    else -> {}
                }
            }
        }
        return resources
    }

    /**
     * Called only from observeRenameDialog after the dialog succeeds. The repository rename blocks
     * on the io scheduler, and a successful rename reloads the timeline.
     */
    private fun rename(resource: Resource, newName: String) {
        disposables.add(
            Completable.fromCallable {
                resourceRepository.rename(resource, newName)
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        Timber.d("Rename finished successfully")
                        reloadPhotoTimeline()
                    },
                    { exception ->
                        Timber.w(exception, "Error while renaming")
                        error.value = exception
                    }
                )
        )
    }

    fun downloadFilesWithDownloadManager(selectedItems: Collection<ResourceLight>) {
        // toSet collapses duplicate Resources, so an item selected twice is handed to the download
        // helper once.
        transferHelper.startDownload(selectedItems.map(ResourceLight::toResource).toSet())
    }

    /**
     * Disposing the subscriptions first stops event handlers from reaching the data source while
     * it is being cleared. The observer removal mirrors the observeForever in initialize.
     */
    override fun onCleared() {
        disposables.clear()
        timelineDataSource.onCleared()
        loadingState.removeObserver(httpConnectionErrorObserver)
    }

    // Forwards page loading errors to the UI as SmartDriveException
    private val httpConnectionErrorObserver = Observer<LoadingState> { loadingState ->
        if (loadingState is LoadingState.Error) {
            // Any exception that is not a SmartDriveException, such as an IOException, is replaced
            // by a SmartDriveException with NETWORK_RESPONSE_UNKNOWN_ERROR, so the original cause
            // does not reach error.
            if (loadingState.exception is SmartDriveException) {
                error.postValue(loadingState.exception)
            } else {
                error.postValue(
                    SmartDriveException(ErrorType.NETWORK_RESPONSE_UNKNOWN_ERROR)
                )
            }
        }
    }
}
