/*
 * Drives the share details screen for one resource: it loads or creates the resource's share,
 * publishes the link, expiry and permissions as LiveData, and saves changes made on the screen.
 * initialize must run first because it starts the load, and the result lands in shareDetail. Every
 * later edit, save or stop works on that held detail and returns early while it is still null.
 * Network work runs on the io scheduler and reports back on the main thread through
 * stateIndicator, the error streams and finishOnSuccess. validate alone decides whether a pin is
 * acceptable, both for live feedback and before saving.
 */
package com.meltarix.portal.android.onlinestorage.shares.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meltarix.portal.android.lib.architecture.SingleLiveData
import com.meltarix.portal.android.onlinestorage.config.AppSettingsPreferences
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogFragment
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ShareDetail
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.Result
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider
import com.meltarix.portal.android.onlinestorage.shares.ShareUrlConstructor
import com.meltarix.portal.android.onlinestorage.shares.SharesRepository
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * The details of the share of one resource: creates the share when the resource has none yet, shows its link,
 * expiry and permissions, and saves changes. A writable share needs a pin of 4 to 32 letters and digits; a pin of a
 * read-only share is optional but must follow the same rule. Leaving with unsaved or invalid changes saves them
 * first or asks how to resolve them.
 */
class ShareDetailViewModel(
    private val tracker: Tracker,
    private val shareUrlConstructor: ShareUrlConstructor,
    private val sharesRepository: SharesRepository,
    private val shareExpirityDecider: ShareExpirityDecider,
    private val confirmationDialogEventBus: ConfirmationDialogEventBus,
    private val appSettingsPreferences: AppSettingsPreferences
) : ViewModel() {

    private val shareUri = MutableLiveData<String>()
    private val generalError = SingleLiveData<ErrorType>()
    private val createShareError = SingleLiveData<ErrorType>()
    private val expirationDate = MutableLiveData<Long>()
    private val showPermission = MutableLiveData<SharePermissions>()
    private val stateIndicator = MutableLiveData<ShareDetailActivity.IndicatorState>()
    private val permissionPinValidity = MutableLiveData<SharePermissionPinValidity>()
    /**
     * Set to true when updatePermissions meets an invalid pin, so the screen asks how to resolve
     * it.
     */
    private val confirmationDialog = SingleLiveData<Boolean>()
    private val finishOnSuccess = SingleLiveData<Boolean>()
    /**
     * Set only when a save started with finishOnSuccess fails.
     */
    private val finishOnSuccessError = SingleLiveData<Boolean>()
    private val stopShareConfirmationDialog = SingleLiveData<ConfirmationDialogFragment.ConfirmationDialogEvent>()
    private val notificationGloballyEnabled = MutableLiveData<Boolean>()

    private val disposables = CompositeDisposable()
    /**
     * The loaded share, null until the first load succeeds; the edit, stop and back methods return
     * early while it is null.
     */
    private var shareDetail: ShareDetail? = null
    /**
     * Copied into every SharePermissions built here, so it never makes built and shown permissions
     * unequal by itself.
     */
    private var hasMultiOptions = false
    /**
     * Guards initialize so the work it starts runs once per view model, even when a recreated
     * screen calls it again.
     */
    private var initialized = false

    fun getShareUriLiveData(): LiveData<String> = shareUri
    fun getGeneralErrorLiveData(): LiveData<ErrorType> = generalError
    fun getCreateShareErrorLiveData(): LiveData<ErrorType> = createShareError
    fun getExpirationDateLiveData(): LiveData<Long> = expirationDate
    fun getShowPermissionLiveData(): LiveData<SharePermissions> = showPermission
    fun getStateIndicatorLiveData(): LiveData<ShareDetailActivity.IndicatorState> = stateIndicator
    fun getPermissionPinValidityLiveData(): LiveData<SharePermissionPinValidity> = permissionPinValidity
    fun getConfirmationDialogLiveData(): LiveData<Boolean> = confirmationDialog
    fun getFinishOnSuccessLiveData(): LiveData<Boolean> = finishOnSuccess
    fun getFinishOnSuccessErrorLiveData(): LiveData<Boolean> = finishOnSuccessError
    fun getStopShareConfirmationDialogLiveData(): LiveData<ConfirmationDialogFragment.ConfirmationDialogEvent> = stopShareConfirmationDialog
    fun getNotificationGloballyEnabledLiveData(): LiveData<Boolean> = notificationGloballyEnabled

    /** Runs once per view model: loads (or creates) the share of [resource]. */
    fun initialize(resource: Resource) {
        if (initialized) {
            return
        }
        initialized = true
        // only folders take uploads, so only they can be shared writable
        hasMultiOptions = resource.isContainer
        notificationGloballyEnabled.value = appSettingsPreferences.pushEnabled
        // The subscription is kept in disposables and ends in onCleared; events for the stop-share
        // tag are forwarded to the screen on the main thread.
        disposables.add(
            confirmationDialogEventBus.getEvents(ShareDetailActivity.STOP_SHARE_CONFIRMATION_DIALOG_EVENT_BUS_TAG)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ stopShareConfirmationDialog.value = it }, { Timber.e(it, "Error while listening for the stop share dialog") })
        )
        requestShareDetail(resource)
    }

    fun requestShareDetail(resource: Resource) {
        stateIndicator.value = ShareDetailActivity.IndicatorState.LOADING
        // A resource that is already shared has its share fetched by id; otherwise a new share is
        // created, so opening this screen for an unshared resource shares it.
        val request = if (resource.isShared) sharesRepository.getShareDetailSingle(resource.resourceId) else sharesRepository.createShareSingle(resource)
        disposables.add(
            request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    when (result) {
                        is Result.Success -> onShareDetail(result.data)
                        is Result.Error -> {
                            stateIndicator.value = ShareDetailActivity.IndicatorState.ERROR
                            // A failed fetch and a failed creation both go to createShareError,
                            // and shareDetail stays null.
                            createShareError.value = errorTypeOf(result.error)
                        }
                    }
                }, { Timber.e(it, "Share details could not be read") })
        )
    }

    /**
     * Stores the detail before publishing, so observers already see hasShareDetail as true.
     * showPermission becomes the saved baseline that updatePermissions and onBackPress compare
     * against.
     */
    private fun onShareDetail(detail: ShareDetail) {
        shareDetail = detail
        shareUri.value = shareUrlConstructor.constructShareUrl(detail.shareId)
        expirationDate.value = detail.expirationDate
        showPermission.value = permissionsOf(detail)
        stateIndicator.value = ShareDetailActivity.IndicatorState.DONE
    }

    fun hasShareDetail(): Boolean = shareDetail != null

    /**
     * Passes -1 to the decider when no share is loaded yet.
     */
    fun isShareExpired(): Boolean = shareExpirityDecider.isExpired(shareDetail?.expirationDate ?: -1L)

    fun verifyPermissionPin(permissions: SharePermissions) {
        // Only publishes the result for live feedback; nothing is saved here.
        permissionPinValidity.value = validate(permissions)
    }

    /**
     * Saves [permissions]; an invalid pin asks the user how to resolve it instead. With [finishOnSuccess] the
     * screen closes once saved (at once when nothing changed), or is told that saving failed.
     */
    fun updatePermissions(permissions: SharePermissions, finishOnSuccess: Boolean) {
        // Order matters: an invalid pin stops everything, an unchanged set of permissions skips
        // the request, and only then is the share saved.
        val detail = shareDetail ?: return
        val validity = validate(permissions)
        permissionPinValidity.value = validity
        if (validity != SharePermissionPinValidity.VALID_PIN) {
            confirmationDialog.value = true
            return
        }
        // Data class equality compares all four fields. Example: shown (writable, "abcd", true,
        // false) and given (writable, "abcd", true, true) differ only in notifications, so they
        // are saved.
        if (permissions == showPermission.value) {
            if (finishOnSuccess) this.finishOnSuccess.value = true
            return
        }
        // Compared with the shown pin, or an empty pin when nothing is shown; it only decides
        // whether the pin change is tracked.
        val pinChanged = permissions.pin != (showPermission.value?.pin ?: "")
        detail.writable = permissions.isWritable
        // An empty pin is stored as null, which permissionsOf turns back into an empty string.
        detail.pin = permissions.pin.ifEmpty { null }
        detail.notificationsEnabled = permissions.notificationsEnabled
        // The held detail is changed before the request so the request carries the new values;
        // showPermission and the tracking calls follow only after success.
        save(detail, finishOnSuccess) {
            showPermission.value = permissions
            tracker.callTracker(TrackerSection.SHARE_SAVE)
            if (pinChanged) tracker.callTracker(TrackerSection.SHARE_PIN_CHANGED)
        }
    }

    fun updateExpirationDate(expirationDateMillis: Long) {
        val detail = shareDetail ?: return
        detail.expirationDate = expirationDateMillis
        // expirationDate is published only after the save succeeds, and the screen is never closed
        // from here.
        save(detail, false) { expirationDate.value = expirationDateMillis }
    }

    /** Whether the screen may close now; otherwise the changes are saved (or resolved) first. */
    fun onBackPress(pin: String, notificationsEnabled: Boolean): Boolean {
        // Without a loaded share there is nothing to save, so the screen may close.
        val detail = shareDetail ?: return true
        // Writability is taken from the held detail, so only the pin and the notification switch
        // come from the screen.
        val permissions = SharePermissions(detail.writable, pin, hasMultiOptions, notificationsEnabled)
        // The permissions must be both unchanged and valid. An unchanged but invalid pin, such as
        // an empty one on a writable share, still goes to updatePermissions, which asks the user
        // to resolve it.
        if (permissions == showPermission.value && validate(permissions) == SharePermissionPinValidity.VALID_PIN) {
            return true
        }
        // Returns false so the screen stays open; it closes later through finishOnSuccess once the
        // save succeeds.
        updatePermissions(permissions, true)
        return false
    }

    fun requestStopSharing(resource: Resource) {
        // Nothing happens without a loaded share id.
        val shareId = shareDetail?.shareId ?: return
        stateIndicator.value = ShareDetailActivity.IndicatorState.LOADING
        disposables.add(
            sharesRepository.deleteShareCompletable(shareId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ finishOnSuccess.value = true }, {
                    stateIndicator.value = ShareDetailActivity.IndicatorState.ERROR
                    generalError.value = errorTypeOf(it)
                })
        )
        // Logged when the request starts, not when it completes.
        Timber.d("Stop sharing %s", resource.resourceId)
    }

    /**
     * Shared by permission and expiry changes. It shows loading, then DONE and onSaved on success,
     * or ERROR and the error type on failure. With finishOnSuccess set, the screen is also told to
     * close or that closing failed.
     */
    private fun save(detail: ShareDetail, finishOnSuccess: Boolean, onSaved: () -> Unit) {
        stateIndicator.value = ShareDetailActivity.IndicatorState.LOADING
        disposables.add(
            sharesRepository.updateShareCompletable(detail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    stateIndicator.value = ShareDetailActivity.IndicatorState.DONE
                    // onSaved runs before the close signal, so the new values are published before
                    // the screen is asked to finish.
                    onSaved()
                    if (finishOnSuccess) this.finishOnSuccess.value = true
                }, {
                    stateIndicator.value = ShareDetailActivity.IndicatorState.ERROR
                    generalError.value = errorTypeOf(it)
                    if (finishOnSuccess) finishOnSuccessError.value = true
                })
        )
    }

    /**
     * A null pin becomes an empty string, so a share without a pin compares equal to a form with
     * an empty pin field.
     */
    private fun permissionsOf(detail: ShareDetail) =
        SharePermissions(detail.writable, detail.pin ?: "", hasMultiOptions, detail.notificationsEnabled)

    override fun onCleared() {
        super.onCleared()
        // Disposing stops the load, save, delete and event subscriptions, so no callback reaches
        // this cleared view model.
        disposables.dispose()
    }

    companion object {
        private const val PIN_MIN_LENGTH = 4
        private const val PIN_MAX_LENGTH = 32

        /**
         * JvmStatic lets Java callers reach it as ShareDetailViewModel.validate.
         */
        @JvmStatic
        fun validate(permissions: SharePermissions): SharePermissionPinValidity {
            val pin = permissions.pin
            // Checks run in order and the first match wins. Examples: "" gives PIN_REQUIRED on a
            // writable share and VALID_PIN on a read-only one; "ab!" gives NON_ALPHANUMERIC_PIN,
            // though it is also too short; "abc" gives WRONG_LENGTH_PIN; "abcd1234" gives
            // VALID_PIN.
            return when {
                pin.isEmpty() -> if (permissions.isWritable) SharePermissionPinValidity.PIN_REQUIRED else SharePermissionPinValidity.VALID_PIN
                // isLetterOrDigit accepts any Unicode letter or digit, not only ASCII ones.
                !pin.all { it.isLetterOrDigit() } -> SharePermissionPinValidity.NON_ALPHANUMERIC_PIN
                // The range is inclusive, so pins of 4 and of 32 characters both pass.
                pin.length !in PIN_MIN_LENGTH..PIN_MAX_LENGTH -> SharePermissionPinValidity.WRONG_LENGTH_PIN
                else -> SharePermissionPinValidity.VALID_PIN
            }
        }

        /**
         * Any throwable that is not a SmartDriveException maps to UNKNOWN.
         */
        private fun errorTypeOf(throwable: Throwable): ErrorType = (throwable as? SmartDriveException)?.type ?: ErrorType.UNKNOWN
    }
}
