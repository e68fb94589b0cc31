/*
 * Decides and drives the per-account permission pages of the onboarding wizard. The constructor
 * seeds a type-to-permission map from the store's cached values and then overwrites entries as
 * downloaded values arrive. When the download ends or fails, onScreensDecided turns the map into
 * the page order and signals readiness. activatePermission uploads a change and updates the map
 * only once the store confirms it, so status, canBeSkipped and the illegal-state check read
 * confirmed or downloaded values. Results, errors, connectivity changes and the success timer
 * reach the UI only as one-shot Event values on LiveData.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.helper.ConnectivityBroadcastReceiver
import com.meltarix.portal.helper.NetworkWatcherWrapper
import com.meltarix.portal.ui.smartinbox.PermissionData
import com.meltarix.portal.ui.smartinbox.PermissionError
import com.meltarix.portal.ui.smartinbox.PermissionStatus
import com.meltarix.portal.ui.smartinbox.PermissionType
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsData
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsHelper
import com.meltarix.portal.util.viewmodel.Event
import de.web.mobile.android.mail.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The smart inbox onboarding wizard of an account: which permission pages to show (those not yet
 * granted, in the wizard order), switching a permission on, and the rules between them (package
 * tracking and smart ads need the smart inbox permission).
 */
class OnboardingViewModel(
    private val accountUuid: String,
    private val campaign: String?,
    private val preferences: Preferences,
    private val permissionStore: SmartInboxPermissionStore,
    private val networkWatcherWrapper: NetworkWatcherWrapper
) : ViewModel(), ConnectivityBroadcastReceiver.NetworkStateChangedCallback {

    private val permissionErrorLiveData = MutableLiveData<Event<PermissionError>>()
    private val newDataReceivedLiveData = MutableLiveData<Event<SmartInboxSettingsData>>()
    private val networkConnectedLiveData = MutableLiveData<Event<Boolean>>()
    private val countDownLiveData = MutableLiveData<Event<Any>>()
    private val screenOrderReadyLiveData = MutableLiveData<Event<Any>>()
    /**
     * Holds every store subscription so that onCleared can cancel them together.
     */
    private val disposables = CompositeDisposable()
    /**
     * Bound to the main looper, so the timer callback can set LiveData values directly.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Insertion-ordered: cached entries go in WIZARD_ORDER order, and a later put for an existing
     * type keeps its position, so permissions.values keeps that order when handed to
     * SmartInboxSettingsData.
     */
    private val permissions = LinkedHashMap<PermissionType, PermissionData>()
    private var screenOrder: List<PermissionType> = emptyList()
    /**
     * Starts as connected, so only transitions are reported; an enabled callback while already
     * connected emits nothing.
     */
    private var networkConnected = true

    /**
     * Built once, from the account looked up at construction.
     */
    val smartInboxSettingsHelper = SmartInboxSettingsHelper(preferences.getAccount(accountUuid))

    /**
     * False until onScreensDecided has run; until then screenOrder is empty.
     */
    var areScreensReady = false
        private set

    /** Package tracking or smart ads granted while smart inbox itself is not. */
    val isSmartInboxPermissionInIllegalState: Boolean
        get() = status(PermissionType.SI_SMART_INBOX) != PermissionStatus.VALID &&
                DEPENDENT.any { status(it) == PermissionStatus.VALID }

    init {
        // Registers this view model as the callback; onCleared undoes the registration.
        networkWatcherWrapper.subscribeToNetworkChanges(this)
        // Types that the store has no cached value for stay absent from the map and read as
        // UNKNOWN.
        WIZARD_ORDER.forEach { type -> permissionStore.getPermission(accountUuid, type)?.let { permissions[type] = it } }
        // Each downloaded permission replaces the entry for its type on the main thread. Both the
        // error and the completion handler decide the screens, so a failed download still yields
        // an order built from the cached values.
        disposables.add(permissionStore.downloadPermissions(accountUuid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ permissions[it.type] = it }, { onScreensDecided() }, { onScreensDecided() }))
    }

    private fun onScreensDecided() {
        // Example: smart inbox VALID, tracking INVALID, ads absent and manual VALID give
        // [SI_TRACK_AND_TRACE, SI_INTEREST_BASED_ADS]. If all four are VALID the filtered list is
        // empty, and the full wizard order is shown instead.
        val open = WIZARD_ORDER.filter { status(it) != PermissionStatus.VALID }
        screenOrder = open.ifEmpty { WIZARD_ORDER }
        // Set before the event goes out, so an observer reading areScreensReady sees true.
        areScreensReady = true
        screenOrderReadyLiveData.value = Event(Any())
    }

    /**
     * An absent entry counts as UNKNOWN, never as VALID.
     */
    private fun status(type: PermissionType) = permissions[type]?.state ?: PermissionStatus.UNKNOWN

    fun getPermissionErrorLiveData(): LiveData<Event<PermissionError>> = permissionErrorLiveData
    fun getNewDataReceivedLiveData(): LiveData<Event<SmartInboxSettingsData>> = newDataReceivedLiveData
    fun getNetworkConnectedLiveData(): LiveData<Event<Boolean>> = networkConnectedLiveData
    fun getCountDownLiveData(): LiveData<Event<Any>> = countDownLiveData
    fun getScreenOrderReadyLiveData(): LiveData<Event<Any>> = screenOrderReadyLiveData

    /**
     * Any position outside screenOrder falls back to SI_SMART_INBOX, including every position
     * before the screens are decided.
     */
    fun permissionTypeAt(position: Int): PermissionType = screenOrder.getOrElse(position) { WIZARD_ORDER.first() }

    /**
     * Zero until the screens are decided.
     */
    fun getNumberOfPermissions(): Int = screenOrder.size

    /**
     * Null and "" both give ""; a campaign "x" gives "campaign=x".
     */
    fun getCampaignTrackerLabel(): String = if (campaign.isNullOrEmpty()) "" else "campaign=$campaign"

    /** Only the smart inbox page is mandatory while a permission that needs it is granted. */
    fun canBeSkipped(type: PermissionType): Boolean =
        type != PermissionType.SI_SMART_INBOX || DEPENDENT.none { status(it) == PermissionStatus.VALID }

    /**
     * The map is left untouched until the upload answers. A false answer and an error both post
     * the same network error event, and the page keeps its old status.
     */
    fun activatePermission(type: PermissionType, activate: Boolean) {
        val data = PermissionData(if (activate) PermissionStatus.VALID else PermissionStatus.INVALID, type)
        disposables.add(permissionStore.uploadPermission(accountUuid, data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ stored ->
                if (stored) {
                    permissions[type] = data
                    // The settings event carries every known permission, not only the one that
                    // changed.
                    newDataReceivedLiveData.value = Event(SmartInboxSettingsData.fromPermissionsList(permissions.values.toList()))
                } else {
                    permissionErrorLiveData.value = Event(PermissionError(false, R.string.smart_inbox_settings_network_disabled))
                }
            }, {
                permissionErrorLiveData.value = Event(PermissionError(false, R.string.smart_inbox_settings_network_disabled))
            }))
    }

    /** Leaving the wizard in the illegal state switches the dependent permissions off again. */
    fun resetMandatoryPermissionsIfNecessary() {
        if (isSmartInboxPermissionInIllegalState) {
            // Each switch-off is a separate upload, and the state stays illegal until those
            // uploads succeed.
            DEPENDENT.filter { status(it) == PermissionStatus.VALID }.forEach { activatePermission(it, false) }
        }
    }

    fun incrementShownCount() {
        val prefs = preferences.preferences
        // Per-account counter key: the prefix followed by the account uuid.
        val key = KEY_SHOWN_COUNT + accountUuid
        // An absent key counts as 0, so the first call stores 1; apply writes asynchronously.
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply()
    }

    fun startSuccessTimer() {
        // Fires once after SUCCESS_DURATION; every call posts one more callback.
        handler.postDelayed({ countDownLiveData.value = Event(Any()) }, SUCCESS_DURATION)
    }

    override fun onNetworkEnabled() {
        if (!networkConnected) {
            networkConnected = true
            // Uses postValue rather than assigning value, so this callback may arrive on any
            // thread.
            networkConnectedLiveData.postValue(Event(true))
        }
    }

    override fun onNetworkDisabled() {
        if (networkConnected) {
            networkConnected = false
            networkConnectedLiveData.postValue(Event(false))
        }
    }

    override fun onCleared() {
        // Drops pending timer callbacks, so no countdown event follows clearing.
        handler.removeCallbacksAndMessages(null)
        networkWatcherWrapper.unsubscribeToNetworkChanges()
        disposables.dispose()
    }

    companion object {
        /**
         * Also serves as the page list when every permission is already valid, and as the source
         * of the fallback type for out-of-range positions.
         */
        val WIZARD_ORDER = listOf(PermissionType.SI_SMART_INBOX, PermissionType.SI_TRACK_AND_TRACE,
            PermissionType.SI_INTEREST_BASED_ADS, PermissionType.SI_MANUAL)
        /**
         * Permissions that count as illegal while SI_SMART_INBOX is not VALID.
         */
        private val DEPENDENT = listOf(PermissionType.SI_TRACK_AND_TRACE, PermissionType.SI_INTEREST_BASED_ADS)
        private const val KEY_SHOWN_COUNT = "smart_inbox_wizard_shown_count_"
        /**
         * Milliseconds.
         */
        private const val SUCCESS_DURATION = 1500L
    }
}
