/*
 * Backs the stable timeline screen. Paging, loading state and the scrollbar legend come straight
 * from TimelineDataSource, while user actions and background events become LiveData values that
 * the UI observes. initialize must run before the stream subscriptions and the loading-state error
 * observer are active, and repeated calls do nothing. Folder changes, timeline changes and
 * successful rename or trash operations all end in reloadPhotoTimeline, which invalidates the data
 * source and clears the selection. Failures from those operations and from page loads land in
 * error, and onCleared tears down the subscriptions, the data source and the forever observer.
 */
package com.meltarix.portal.android.onlinestorage.search.stabletimeline

import android.net.NetworkInfo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.meltarix.android.pcl.model.PCLMessage
import com.meltarix.android.pcl.persistance.PCLProvider
import com.meltarix.portal.android.lib.architecture.SingleLiveData
import com.meltarix.portal.android.lib.util.Optional
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PCLDisplayFilterValidator
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PclLocation
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogResult
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameError
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.restfsrepository.ResourceRepository
import com.meltarix.portal.android.onlinestorage.search.ContainerEvents
import com.meltarix.portal.android.onlinestorage.search.LoadingState
import com.meltarix.portal.android.onlinestorage.search.stabletimeline.pagedlist.TimelineDataSource
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.ResourceLight
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineItem
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.toResource
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.scrollbar.LegendState
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import timber.log.Timber

class TimelineViewModel(

    private val resourceRepository: ResourceRepository,
    private val pclProvider: PCLProvider,
    private val containerEvents: ContainerEvents,
    private val transferHelper: TransferHelper,
    private val timelineDataSource: TimelineDataSource

) : ViewModel() {

    /**
     * Set on the first initialize call so later calls neither subscribe twice nor re-initialize
     * the data source.
     */
    private var initialized = false
    /**
     * Receives failures from moveToTrash and rename. It also receives page-load failures through
     * httpConnectionErrorObserver, which replaces any cause that is not a SmartDriveException with
     * a generic one.
     */
    val error = SingleLiveData<Throwable>()
    val renameError = SingleLiveData<ResourceNameError>()
    val renameDialog = SingleLiveData<Resource>()
    val pclMessage = SingleLiveData<Optional<PCLMessage>>()
    val moveActivity = SingleLiveData<Collection<Resource>>()
    val copyActivity = SingleLiveData<Collection<Resource>>()
    val resourceBrowserWithScrollingActivity = SingleLiveData<Resource>()
    val resourceBrowserActivity = SingleLiveData<Resource>()
    val viewFile = SingleLiveData<Pair<Resource, List<Resource>>>()
    val startShareDialog = SingleLiveData<Resource>()
    val accountChanged = SingleLiveData<Boolean>()
    val clearSelection = SingleLiveData<Void>()
    /**
     * These three are references to the data source's own LiveData instances, so the view model
     * and TimelineDataSource share the same state; loadingState is also watched by
     * httpConnectionErrorObserver.
     */
    val pagedResources: LiveData<List<TimelineItem>> = timelineDataSource.pagedList
    val loadingState: MutableLiveData<LoadingState> = timelineDataSource.initialPageLoadingState
    val legend: MutableLiveData<LegendState> = timelineDataSource.legendState

    private val disposables = CompositeDisposable()

    /**
     * observeForever has no lifecycle owner, so the observer stays registered until onCleared
     * removes it. httpConnectionErrorObserver is declared further down, but as a property it is
     * initialized during construction and is already set by the time this runs.
     */
    fun initialize() {
        if (!initialized) {
            initialized = true
            observeAccountChanges()
            observeFolderChanges()
            observeTimelineChanges()
            observeRenameDialog()
            observeInternetConnectivityAndRetryFailedPagesWhenConnected()
            timelineDataSource.initialize()
            loadingState.observeForever(httpConnectionErrorObserver)
        }
    }

    /**
     * Uses LiveData.setValue, so it must be called on the main thread, and each caller in this
     * class reaches it through an observeOn(mainThread) chain. clearSelection carries Void, so
     * null is its only possible value and the update itself is the notice.
     */
    fun reloadPhotoTimeline() {
        timelineDataSource.invalidate()
        clearSelection.value = null
    }

    /**
     * Both ends are pinned to the main thread because the handler calls reloadPhotoTimeline, which
     * sets LiveData values directly.
     */
    private fun observeTimelineChanges() = disposables.add(
        containerEvents.timelineAlteredObservable()
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ reloadPhotoTimeline() }, { Timber.w("Error while observing folder changes") })
    )

    /**
     * The subscription is keyed by RENAME_DIALOG_EVENT_BUS_TAG. A SuccessRenaming result starts
     * the rename, an Error result is forwarded to renameError, and any other result type is
     * ignored.
     */
    private fun observeRenameDialog() {
        disposables.add(
            containerEvents.resourceRenameObservable(RENAME_DIALOG_EVENT_BUS_TAG)
                .subscribe({
                    if (it is ResourceNameDialogResult.SuccessRenaming) {
                        rename(it.resourceToRename, it.newName)
                    } else if (it is ResourceNameDialogResult.Error) {
                        renameError.value = it.error
                    }
                }, { Timber.w("Error while observing user rename") })
        )
    }

    /**
     * postValue is used because this chain has no observeOn, so the emission thread is not fixed;
     * errors are both logged and reported as handled crashes.
     */
    private fun observeAccountChanges() {
        disposables.add(
            containerEvents.accountChangesObservable()
                .subscribe({ accountChanged.postValue(true) }, {
                    Timber.w(it, "Error while listening for account changes")
                    CrashInfo.submitHandledCrash(it, "Error while listening for account changes")
                })
        )
    }

    private fun observeFolderChanges() {
        disposables.add(
            containerEvents.folderChangesObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ reloadPhotoTimeline() }, { Timber.w("Error while observing folder changes") })
        )
    }

    /**
     * The provider lookup runs on the io scheduler and the result is posted from the main thread;
     * a failure is logged and reported, leaving pclMessage unchanged.
     */
    fun displayPcl() {
        disposables.add(
            Maybe.fromCallable { pclProvider.getMessageToDisplay(PCLDisplayFilterValidator(PclLocation.TIMELINE)) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ pclMessage.postValue(it) }, { e ->
                    Timber.w(e, "Failed to fetch the pcl to display it")
                    CrashInfo.submitHandledCrash(e, "Failed to fetch the pcl to display")
                })
        )
    }

    /**
     * Only CONNECTED states pass the filter, so each such emission retries the pages that failed
     * last.
     */
    private fun observeInternetConnectivityAndRetryFailedPagesWhenConnected() {
        disposables.add(
            containerEvents.internetConnectivityObservable()
                .subscribeOn(Schedulers.io())
                .filter { it.state() == NetworkInfo.State.CONNECTED }
                .subscribe(
                    { timelineDataSource.retryLastFailedPages() },
                    { Timber.w(it, "Error while observing internet connectivity status") }
                )
        )
    }

    /**
     * Position and speed are passed through unchanged to TimelineDataSource.
     */
    fun onListScrolled(toPosition: Int, scrollSpeed: Int) {
        timelineDataSource.onListScrolled(toPosition, scrollSpeed)
    }

    fun openCopyActivity(resources: Collection<ResourceLight>) {
        copyActivity.value = resources.map { it.toResource() }
    }

    fun openMoveActivity(resources: Collection<ResourceLight>) {
        moveActivity.value = resources.map { it.toResource() }
    }

    /**
     * The repository call runs on io. On success the timeline is reloaded on the main thread, and
     * on failure the throwable is set on error.
     */
    fun moveToTrash(resources: Collection<ResourceLight>) {
        disposables.add(
            Completable.fromCallable { resourceRepository.moveToTrash(resources.map { it.toResource() }) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Timber.d("Create share finished successfully")
                    reloadPhotoTimeline()
                }, {
                    Timber.w(it, "Error in create share")
                    error.value = it
                })
        )
    }

    fun openRenameDialog(resource: ResourceLight) {
        renameDialog.value = resource.toResource()
    }

    fun openResourceBrowserActivity(resource: ResourceLight) {
        resourceBrowserWithScrollingActivity.value = resource.toResource()
    }

    fun startShareDialog(resource: ResourceLight) {
        startShareDialog.value = resource.toResource()
    }

    /**
     * Pairs the tapped resource with every resource currently loaded in the timeline, in list
     * order; if the tapped one is loaded, it appears in that list as well.
     */
    fun open(resource: ResourceLight) {
        viewFile.value = resource.toResource() to getLoadedResources().map { it.toResource() }
    }

    /**
     * Returns an empty list when pagedResources has no value yet; otherwise it keeps only
     * TimelineItem.Resource entries, so [other, Resource(a), Resource(b)] yields [a, b].
     */
    private fun getLoadedResources(): List<ResourceLight> =
        ArrayList<ResourceLight>().apply {
            pagedResources.value?.toList()?.let { list ->
                list.forEach { if (it is TimelineItem.Resource) add(it.resource) }
            }
        }

    /**
     * Same threading as moveToTrash: the repository rename runs on io, success reloads the
     * timeline on the main thread, and failure goes to error.
     */
    private fun rename(resource: Resource, newName: String) {
        disposables.add(
            Completable.fromCallable { resourceRepository.rename(resource, newName) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Timber.d("Rename finished successfully")
                    reloadPhotoTimeline()
                }, {
                    Timber.w(it, "Error while renaming")
                    error.value = it
                })
        )
    }

    /**
     * toSet collapses duplicates, as judged by Resource equality, before the download starts.
     */
    fun downloadFilesWithDownloadManager(selectedItems: Collection<ResourceLight>) {
        transferHelper.startDownload(selectedItems.map { it.toResource() }.toSet())
    }

    /**
     * The observer was added with observeForever on LiveData owned by the data source, so it must
     * be removed here or it would keep this view model reachable after clearing. If initialize
     * never ran, the removal finds nothing and does nothing.
     */
    override fun onCleared() {
        disposables.clear()
        timelineDataSource.onCleared()
        loadingState.removeObserver(httpConnectionErrorObserver)
    }

    /**
     * Reacts only to LoadingState.Error. A SmartDriveException is posted as is, and any other
     * cause becomes a SmartDriveException with NETWORK_RESPONSE_UNKNOWN_ERROR, so error only
     * receives SmartDriveException from this path.
     */
    private val httpConnectionErrorObserver = Observer<LoadingState> {
        if (it is LoadingState.Error) {
            if (it.exception is SmartDriveException) {
                error.postValue(it.exception)
            } else {
                error.postValue(SmartDriveException(ErrorType.NETWORK_RESPONSE_UNKNOWN_ERROR))
            }
        }
    }

    companion object {
        // An identifier to know which listener send a rename request on the event bus.
        const val RENAME_DIALOG_EVENT_BUS_TAG = "timeline"
    }
}
