/*
 * Drives a sharing picker for one cloud resource: it chooses between sending the file itself and
 * sending a link, loads the apps that can receive plain text or the file's MIME type, and reads or
 * creates a share so that a link exists. `initialize` must run first, because it sets the lateinit
 * `resource` that every other method reads. Repository calls run on the io scheduler and results
 * arrive on the main thread, where they are mapped to `ShareDetailModel` and pushed into LiveData.
 * Failures become one-shot `ErrorType` events. As share data arrives, `resource` is replaced by
 * updated copies, and every subscription sits in one `CompositeDisposable` that is cleared in
 * `onCleared`.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meltarix.portal.android.lib.architecture.SingleLiveData
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ShareDetail
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.Result
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider
import com.meltarix.portal.android.onlinestorage.shares.ShareUrlConstructor
import com.meltarix.portal.android.onlinestorage.shares.SharesRepository
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class SharingPickerViewModel(
    private val compatibleAppsRetriever: CompatibleAppsRetriever,
    private val shareUrlConstructor: ShareUrlConstructor,
    private val shareExpirityDecider: ShareExpirityDecider,
    private val sharesRepository: SharesRepository,
    private val tracker: Tracker
) : ViewModel() {

    companion object {
        private const val PIXEL_LABEL_SHARECONTENT = "sharecontent"
        private const val PIXEL_LABEL_SHARESTATE = "sharestate"
        private const val PIXEL_LABEL_TYPE = "type"
    }

    /**
     * Makes `initialize` run once per view model instance, so a repeated call with another
     * resource is ignored.
     */
    private var initialized = false
    /**
     * Reading this before `initialize` throws `UninitializedPropertyAccessException`; later it is
     * swapped for copies carrying share information rather than mutated.
     */
    lateinit var resource: Resource
    private val disposables = CompositeDisposable()

    val compatibleAppsForLinkLiveData = MutableLiveData<List<PickerItem>>()
    val compatibleAppsForBinaryLiveData = MutableLiveData<List<PickerItem>>()
    /**
     * The `SingleLiveData` fields carry one-shot events (navigation, dialog visibility, errors),
     * while the `MutableLiveData` fields hold the current screen state.
     */
    val openShareDetailsLiveData = SingleLiveData<Resource>()
    val canShowBlockingDialogLiveData = SingleLiveData<Boolean>()
    val shareDetailsLiveData = MutableLiveData<ShareDetailModel>()
    val sharingStateLiveData = MutableLiveData<SharingState>()
    val shareCreationErrorLiveData = SingleLiveData<ErrorType>()

    /**
     * Every instance built in this class sets `fallbackData` to true, and `onSendLinkModeSelected`
     * depends on that to allow link mode; the nullable defaults cover the case where only the name
     * and shared flag are known.
     */
    data class ShareDetailModel(
        val name: String,
        val isShared: Boolean,
        val isExpired: Boolean? = null,
        val shareUrl: String? = "-",
        val writable: Boolean? = null,
        val pin: String? = null,
        val expiration: Long? = null,
        val fallbackData: Boolean = false
    )

    fun initialize(res: Resource) {
        if (initialized) return

        initialized = true
        resource = res
        canShowBlockingDialogLiveData.value = true

        // Folders start in link mode because no binary app list is loaded for containers.
        sharingStateLiveData.value = if (resource.isContainer) {
            SharingState.SEND_FOLDER_LINK
        } else {
            SharingState.SEND_FILE
        }
        initApplicationsLists()
    }

    /**
     * Reloads the resource by id and parent id so the decision uses the synced share state. A
     * shared file whose detail read fails still gets a minimal shared model, while a shared folder
     * keeps the error. An unshared folder gets a share created automatically, and an unshared file
     * gets a model with `isShared` false and no share.
     */
    fun maybeCreateAShare() {
        disposables.add(sharesRepository.getResourceForId(resource.resourceId, resource.parentResourceId)
            .flatMap { syncedRes ->
                if (syncedRes.isShared) {
                    getShareDetail(syncedRes)
                        .map { result ->
                            when (result) {
                                is Result.Success -> result
                                is Result.Error -> if (syncedRes.isContainer) {
                                    result
                                } else {
                                    Result.Success(
                                        ShareDetailModel(syncedRes.name, true, fallbackData = true)
                                    )
                                }
                            }
                        }
                } else {
                    if (syncedRes.isContainer) {
                        createShare(syncedRes)
                    } else {
                        Single.just(Result.Success((ShareDetailModel(syncedRes.name, false, fallbackData = true))))
                    }
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                when (it) {
                    is Result.Success -> shareDetailsLiveData.value = it.data
                    is Result.Error -> {
                        // Only a folder can reach a `READING_SHARE` error here, since file read
                        // errors were turned into success above; a `CREATING_SHARE` error shows
                        // `LINK_CREATION_FAILED` instead.
                        if (it.error.operationType == OperationType.READING_SHARE) {
                            shareCreationErrorLiveData.postValue(ErrorType.NO_INTERNET)
                            canShowBlockingDialogLiveData.value = false
                        } else {
                            handleLinkCreationError(it.error.exception)
                        }
                    }
                }
            }, {
                // Errors thrown by the stream itself, rather than returned as `Result.Error`, are
                // also reported as handled crashes.
                handleLinkCreationError(it)
                CrashInfo.submitHandledCrash(it)
            })
        )
    }

    /**
     * The success branch runs inside `map` on the io scheduler, so `resource` is updated and the
     * creation is tracked before the result reaches the main thread. The tracked resource is the
     * view model's freshly updated one, not `syncedRes`.
     */
    private fun createShare(syncedRes: Resource): Single<Result<ShareDetailModel, ShareError>> {
        return sharesRepository.createShareSingle(syncedRes)
            .map { response ->
                when (response) {
                    is Result.Success -> {
                        response.data.apply {
                            // `hasSharePin` is true only for a non-null pin with a non-blank
                            // character; for example, a pin of "  " counts as no pin.
                            updateResourceWithShareInformation(expirationDate, !pin.isNullOrBlank())
                        }
                        trackShareCreation(resource)
                        Result.Success(mapNetworkResponseToShareDetailModel(response.data))
                    }
                    is Result.Error -> Result.Error(ShareError(
                        OperationType.CREATING_SHARE,
                        response.error
                    ))
                }
            }
    }

    /**
     * Same mapping as `createShare`, but without tracking, and errors are tagged `READING_SHARE`;
     * it queries by `resourceId` alone.
     */
    private fun getShareDetail(syncedRes: Resource): Single<Result<ShareDetailModel, ShareError>> {
        return sharesRepository.getShareDetailSingle(syncedRes.resourceId)
            .map { response ->
                when (response) {
                    is Result.Success -> {
                        response.data.apply {
                            updateResourceWithShareInformation(expirationDate, !pin.isNullOrBlank())
                        }
                        Result.Success(mapNetworkResponseToShareDetailModel(response.data))
                    }
                    is Result.Error -> Result.Error(ShareError(
                        OperationType.READING_SHARE,
                        response.error
                    ))
                }
            }
    }

    /**
     * The link list always queries `ACTION_SEND` with text/plain. The binary list is loaded only
     * for files, using the resource's MIME type. Errors are only logged, so the matching LiveData
     * stays unset.
     */
    private fun initApplicationsLists() {
        disposables.add(Single
            .just(compatibleAppsRetriever.getListOfCompatibleApps(Intent.ACTION_SEND, "text/plain"))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ compatibleApps ->
                compatibleAppsForLinkLiveData.value = compatibleApps
            }, { error -> Timber.e(error) })
        )
        if (!resource.isContainer) {
            disposables.add(Single
                .just(compatibleAppsRetriever.getListOfCompatibleApps(Intent.ACTION_SEND, resource.mimeType))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ compatibleApps ->
                    compatibleAppsForBinaryLiveData.value = compatibleApps
                }, { error -> Timber.e(error) })
            )
        }
    }

    /**
     * Since every model built here has `fallbackData` true, the `NO_INTERNET` event in practice
     * appears when no share details have been delivered yet. Otherwise, files switch to
     * `SEND_LINK` and folders to `SEND_FOLDER_LINK`.
     */
    fun onSendLinkModeSelected() {
        shareDetailsLiveData.value?.let {
            if (it.fallbackData) {
                sharingStateLiveData.value = if (resource.isContainer) SharingState.SEND_FOLDER_LINK else SharingState.SEND_LINK
            } else {
                shareCreationErrorLiveData.value = ErrorType.NO_INTERNET
            }
        } ?: run {
            shareCreationErrorLiveData.value = ErrorType.NO_INTERNET
        }
    }

    fun onSendFileModeSelected() {
        sharingStateLiveData.value = SharingState.SEND_FILE
    }

    fun onSettingsClicked() {
        openShareDetailsLiveData.value = resource
    }

    /**
     * Creates a share for the current `resource` without reloading it first. The dialog flag is
     * posted true up front and reset in `doFinally`, which covers success, error and disposal.
     */
    fun onMakeShareableClicked() {
        canShowBlockingDialogLiveData.postValue(true)
        disposables.add(sharesRepository.createShareSingle(resource)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { canShowBlockingDialogLiveData.value = false }
            .subscribe({ response ->
                when (response) {
                    is Result.Success -> {
                        response.data.apply {
                            updateResourceWithShareInformation(expirationDate, !pin.isNullOrBlank())
                            // Inside `apply` the receiver is the `ShareDetail`, which is why the
                            // view model's resource is passed with a qualified `this`.
                            shareDetailsLiveData.value = mapNetworkResponseToShareDetailModel(response.data)
                            trackShareCreation(this@SharingPickerViewModel.resource)
                        }
                    }
                    is Result.Error -> handleLinkCreationError(response.error)
                }
            }, {
                handleLinkCreationError(it)
                CrashInfo.submitHandledCrash(it)
            })
        )
    }

    /**
     * Re-reads the share detail, for example after settings may have changed it; a failed read is
     * only logged, so `shareDetailsLiveData` keeps its previous value.
     */
    fun refreshSharingState() {
        canShowBlockingDialogLiveData.postValue(true)
        disposables.add(getShareDetail(resource)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { canShowBlockingDialogLiveData.value = false }
            .subscribe({
                when (it) {
                    is Result.Success -> shareDetailsLiveData.value = it.data
                    is Result.Error -> Timber.w(it.error.exception, "Failed to refresh state")
                }
            }, { error -> Timber.e(error) }))
    }

    /**
     * Uses `value` rather than `postValue`, so it must run on the main thread; each caller reaches
     * it from a subscriber placed after `observeOn(mainThread)`.
     */
    private fun handleLinkCreationError(error: Throwable) {
        Timber.w(error, "Link creation failed")
        canShowBlockingDialogLiveData.value = false
        shareCreationErrorLiveData.value = ErrorType.LINK_CREATION_FAILED
    }

    enum class SharingState {
        SEND_FILE,
        SEND_LINK,
        SEND_FOLDER_LINK
    }

    enum class ErrorType {
        NO_INTERNET,
        LINK_CREATION_FAILED
    }

    /**
     * Disposing every subscription here stops late network results from writing to LiveData of a
     * cleared view model.
     */
    override fun onCleared() {
        disposables.clear()
    }

    /**
     * `shareId` must be non-null, since `!!` throws otherwise; inside the callers' `map` that
     * exception becomes the stream's error. The name comes from the view model's resource, not the
     * share detail.
     */
    private fun mapNetworkResponseToShareDetailModel(shareDetail: ShareDetail): ShareDetailModel {
        return ShareDetailModel(
            resource.name,
            isShared = true,
            isExpired = shareExpirityDecider.isExpired(shareDetail.expirationDate),
            shareUrl = shareUrlConstructor.constructShareUrl(shareDetail.shareId!!),
            writable = shareDetail.writable,
            pin = shareDetail.pin,
            expiration = shareDetail.expirationDate,
            fallbackData = true
        )
    }

    /**
     * `copy` keeps all other fields, and `isShared` is always forced to true, whatever the
     * previous state.
     */
    private fun updateResourceWithShareInformation(shareExpirationDateMillis: Long, hasSharePin: Boolean) {
        resource = resource.copy(
            isShared = true,
            shareExpirationDateMillis = shareExpirationDateMillis,
            hasSharePin = hasSharePin
        )
    }

    /**
     * Only the type part of the label varies. For a folder the label is
     * "sharecontent=createshare&sharestate=read_withoutpin_withoutlifetime&type=folder", and for a
     * file it ends in "type=file".
     */
    private fun trackShareCreation(resource: Resource) {
        val typeLabel = if (resource.isContainer) "folder" else "file"
        val labelSharestate = StringBuilder()
            .append(PIXEL_LABEL_SHARECONTENT)
            .append("=")
            .append("createshare")
            .append("&")
            .append(PIXEL_LABEL_SHARESTATE)
            .append("=")
            .append("read")
            .append("_")
            .append("withoutpin")
            .append("_")
            .append("withoutlifetime")
            .toString()
        val labelTypeAndShareState = StringBuilder().append(labelSharestate)
            .append("&")
            .append(PIXEL_LABEL_TYPE)
            .append("=")
            .append(typeLabel)
            .toString()

        tracker.callTracker(
            TrackerSection.SHARE_SAVE,
            labelTypeAndShareState
        )
    }

    /**
     * Pairs the failure with the operation that produced it, so `maybeCreateAShare` can choose
     * between `NO_INTERNET` and `LINK_CREATION_FAILED`.
     */
    private data class ShareError(val operationType: OperationType, val exception: Exception)

    private enum class OperationType {
        CREATING_SHARE, READING_SHARE
    }
}
