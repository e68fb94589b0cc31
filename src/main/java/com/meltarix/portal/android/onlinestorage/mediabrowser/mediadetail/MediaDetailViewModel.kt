/*
 * Backs a media detail screen. `initialize` shows the given resource, subscribes to repository
 * updates for it, listens for results from the rename dialog and sets up a delayed save for
 * description edits. Each resource that is shown re-reads its EXIF data through `ExifDataManager`
 * and fills the date, file, parent, device and location LiveData from it. Renames and description
 * saves run on the io scheduler and then post a timeline-altered event. The public action methods
 * read `resourceLiveData` with `!!`, so they need `initialize` to have run first.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail

import android.annotation.SuppressLint
import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.meltarix.portal.android.lib.architecture.SingleLiveData
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogEventBus
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogResult
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameError
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.Result
import com.meltarix.portal.android.onlinestorage.restfsrepository.ResourceRepository
import com.meltarix.portal.android.onlinestorage.search.TimelineAlteredEventBus

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * descriptionUpdateFrequency is the debounce window in milliseconds that must pass without a new
 * edit before a description is saved.
 */
class MediaDetailViewModel(
    private val appContext: Context,
    private val resourceNameDialogEventBus: ResourceNameDialogEventBus,
    private val exifDataManager: ExifDataManager,
    private val resourceRepository: ResourceRepository,
    private val timelineAlteredEventBus: TimelineAlteredEventBus,
    private val descriptionUpdateFrequency: Long,
    private val hostApi: HostApi
) : ViewModel() {

    val showRenameDialogLiveData: SingleLiveData<Resource> = SingleLiveData()
    val showMoveDialogLiveData: SingleLiveData<Resource> = SingleLiveData()
    val dateLiveDate: MutableLiveData<Long> = MutableLiveData()
    val fileInfoLiveData: MutableLiveData<FileInfo> = MutableLiveData()
    val parentInfoLiveData: MutableLiveData<Resource> = MutableLiveData()
    val deviceDetailLiveData: MutableLiveData<DeviceInfo> = MutableLiveData()
    val locationDataLiveData: LocationDataLiveData = LocationDataLiveData()
    val resourceLiveData: MutableLiveData<Resource> = MutableLiveData()
    /**
     * Receives a resource whenever the repository returns one that differs from the resource it
     * was queried with, and whenever an edited description differs from the current one.
     */
    val setResultingResourceLiveData: SingleLiveData<Resource> = SingleLiveData()
    val renameErrorLiveData: SingleLiveData<ResourceNameError> = SingleLiveData()
    val error: SingleLiveData<Throwable> = SingleLiveData()
    /**
     * Makes any second call to initialize return early, so the subscriptions are set up only once.
     */
    private var initialized = false
    /**
     * Fed by onEditedDescription; it has no subscriber until initialize runs, so edits made before
     * that are not seen.
     */
    private val descriptionChangedEmitter = PublishProcessor.create<String>()
    private val disposables = CompositeDisposable()
    /**
     * Kept apart from disposables so that each new save can cancel only the previous save that is
     * still running.
     */
    private val updateDescriptionDisposable = CompositeDisposable()

    fun initialize(resource: Resource) {
        if (initialized) return
        initialized = true

        // Publishes the passed resource straight away, so the LiveData hold values before the
        // repository stream emits anything.
        publishNewResource(resource)
        queryResource(resource)
        observeRenameDialog()
        updateDescriptionOnDescriptionChangedEvent()
    }

    /**
     * Compares each emission against the resource passed in here, not against the current value.
     * Each call adds a new subscription alongside any earlier ones.
     */
    private fun queryResource(resource: Resource) {
        disposables.add(
            resourceRepository.getResourceFlowable(resource.resourceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    when (result) {
                        is Result.Success -> {
                            val newResource = result.data
                            publishNewResource(newResource)
                            // Example: after a rename, this is called with the old resource; the
                            // repository returns the same id with the new name, they are not
                            // equal, so the new one is sent to setResultingResourceLiveData.
                            if (newResource != resource) {
                                setResultingResourceLiveData.setValue(newResource)
                            }
                        }
                        is Result.Error -> Timber.d(result.error)
                    }
                }, { Timber.e(it) })
        )
    }

    /**
     * ExifDataManager is initialised first because notifyResourceIsReady reads all of its getters.
     */
    private fun publishNewResource(resultResource: Resource) {
        exifDataManager.init(resultResource.resourceId)
        notifyResourceIsReady(resultResource)
        initParent(resultResource.parentResourceId)
    }

    /**
     * A Result.Error is logged at debug level and leaves parentInfoLiveData unchanged; a failure
     * of the stream itself is logged as an error.
     */
    private fun initParent(parentId: String) {
        disposables.add(
            resourceRepository.getResource(parentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    when (result) {
                        is Result.Success -> parentInfoLiveData.value = result.data
                        is Result.Error -> Timber.d(result.error)
                    }
                }, { Timber.e(it) })
        )
    }

    /**
     * Uses setValue, so it must run on the main thread; both callers reach it from there through
     * the observeOn above or from the caller of initialize.
     */
    private fun notifyResourceIsReady(resource: Resource) {
        resourceLiveData.value = resource
        dateLiveDate.value = exifDataManager.getCreatedTimeMilli()
        fileInfoLiveData.value = FileInfo(
            exifDataManager.getDocumentedWidth(),
            exifDataManager.getDocumentedHeight(),
            exifDataManager.calculatedPixelSize,
            exifDataManager.getFileSize(),
            exifDataManager.getFileName(),
            resource.parentResourceId
        )

        // When isAllInOne is true, device and location data are never published.
        if (!hostApi.isAllInOne()) {
            deviceDetailLiveData.value = DeviceInfo(
                    exifDataManager.getModel(),
                    exifDataManager.getExposureTime(),
                    exifDataManager.getFNumber(),
                    exifDataManager.getLensLength(),
                    exifDataManager.getISOValue()
            )

            // Location is resolved only when the EXIF data holds a lat/lng pair.
            exifDataManager.getDocumentedLatLng()?.let { latlng->
                locationDataLiveData.resolveLocationData(appContext, latlng.first!!.toDouble(), latlng.second!!.toDouble())
            }}
    }

    /**
     * Only events tagged RENAME_DIALOG_EVENT_BUS_TAG arrive here. A successful dialog triggers the
     * repository rename; a name error goes to renameErrorLiveData.
     */
    private fun observeRenameDialog() {
        disposables.add(
            resourceNameDialogEventBus.getEvents(RENAME_DIALOG_EVENT_BUS_TAG)
                .subscribe({
                    when (it) {
                        is ResourceNameDialogResult.SuccessRenaming -> rename(it.resourceToRename, it.newName)
                        is ResourceNameDialogResult.Error -> renameErrorLiveData.setValue(it.error)
                    }
                }, { Timber.e(it) })
        )
    }

    /**
     * Emits null if no resource has been published yet.
     */
    fun openRenameDialog() {
        showRenameDialogLiveData.value = resourceLiveData.value
    }

    /**
     * Runs off the main thread, so failures reach the UI through postValue. The follow-up query
     * compares against the pre-rename resource, so the renamed result is published as the
     * resulting resource.
     */
    @SuppressLint("CheckResult")
    private fun rename(resource: Resource, newName: String) {
        // Added to disposables, so the rename and its follow-up query stop at onCleared.
        disposables.add(Single.fromCallable {
            resourceRepository.rename(resource, newName)
        }
                .subscribeOn(Schedulers.io())
                .subscribe({
                    timelineAlteredEventBus.post()
                    queryResource(resource)
                }, { error.postValue(it) }))
    }

    override fun onCleared() {
        disposables.clear()
    }

    fun onMoveClicked() {
        showMoveDialogLiveData.value = resourceLiveData.value
    }

    /**
     * The new parent id is ignored; re-querying republishes the resource, and that reloads the
     * parent through initParent.
     */
    fun onMoveCompleted(@Suppress("UNUSED_PARAMETER") newParentResourceId: String) {
        queryResource(resourceLiveData.value!!)
        timelineAlteredEventBus.post()
    }

    fun onShareSettingsCompleted() {
        queryResource(resourceLiveData.value!!)
    }

    /**
     * doOnNext runs on the thread that calls offer and immediately shows an edited copy. Debounce
     * then waits descriptionUpdateFrequency ms of quiet, so typing "ab" then "abc" within 500 ms
     * saves only "abc". The filter checks again because the resource may have changed meanwhile.
     */
    private fun updateDescriptionOnDescriptionChangedEvent() {
        disposables.add(
            descriptionChangedEmitter
                .doOnNext { newDesc ->
                    if (shouldUpdateDescription(newDesc)) {
                        // Only the copy sent to setResultingResourceLiveData carries the new
                        // description; resourceLiveData keeps the old one until the repository
                        // emits.
                        setResultingResourceLiveData.setValue(resourceLiveData.value!!.copy(description = newDesc))
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .debounce(descriptionUpdateFrequency, TimeUnit.MILLISECONDS)
                .filter { shouldUpdateDescription(it) }
                .subscribe(
                    { newDesc -> updateDescription(newDesc, resourceLiveData.value!!) },
                    { Timber.e(it) }
                )
        )
    }

    /**
     * Clearing first cancels any earlier save that is still running, so only the latest
     * description is written. The timeline event is posted only if the repository call returns
     * without throwing.
     */
    private fun updateDescription(newDescription: String, resource: Resource) {
        updateDescriptionDisposable.clear()
        updateDescriptionDisposable.add(
            Single.fromCallable {
                resourceRepository.updateDescription(resource, newDescription)
                timelineAlteredEventBus.post()
            }
                .subscribeOn(Schedulers.io())
                .subscribe({ }, { t ->
                    Timber.e(t)
                    error.postValue(t)
                })
        )
    }

    fun onEditedDescription(resourceDescription: String) {
        descriptionChangedEmitter.offer(resourceDescription)
    }

    // An empty description counts as unchanged when the resource has no description yet.
    private fun shouldUpdateDescription(newDescription: String) =
        newDescription != resourceLiveData.value!!.description &&
                (newDescription != "" ||
                        resourceLiveData.value!!.description != null)

    /**
     * Tag that the rename dialog must use for its results to reach observeRenameDialog.
     */
    companion object {
        const val RENAME_DIALOG_EVENT_BUS_TAG = "media_detail"
    }
}
