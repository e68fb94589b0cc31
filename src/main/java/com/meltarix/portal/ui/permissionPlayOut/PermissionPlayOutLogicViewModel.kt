package com.meltarix.portal.ui.permissionPlayOut

import androidx.annotation.MainThread
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.lib.appmon.events.SingleDurationEvent
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.appmon.MailAppMonProxy
import com.meltarix.portal.helper.ConnectivityManagerWrapper
import com.meltarix.portal.manager.PermissionPlayOutMode
import com.meltarix.portal.tracking.MailTrackerSections
import com.meltarix.portal.trackingcrashes.HandledCrashCreator
import com.meltarix.portal.util.TimeTracker
import com.meltarix.portal.util.viewmodel.Event

import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

import timber.log.Timber

class PermissionPlayOutLogicViewModel(
    private val preferences: Preferences,
    private val tracker: Tracker,
    private val permissionPlayOutHelper: PermissionPlayOutHelper,
    private val connectivityManagerWrapper: ConnectivityManagerWrapper,
    private val timeTracker: TimeTracker,
    private val appMonProxy: MailAppMonProxy,
    private val backgroundDispatcher: CoroutineContext = Dispatchers.IO
) : ViewModel() {

    /** The event that is sent to the view when the PPP should be shown to the user. */
    val showPPPDialogEvent = MutableLiveData<Event<PPPDialogInfoWrapper>>()

    /** The event that is sent to show the blocking progress */
    val showProgressEvent = MutableLiveData<Event<Any>>()

    /** The event that is sent to hide the blocking progress */
    val hideProgressEvent = MutableLiveData<Event<Any>>()

    /** Contains the last id used for the PPP call */
    var currentAccountId: Long = -333

    /** Should only check for PPP once at a time */
    private var checkInProgress = AtomicBoolean()

    /** Checks whether the PPP should be shown for the current account. */
    @MainThread
    fun checkPermissionPlayOut() {
        Timber.v("checkPermissionPlayOut")

        val durationSinceOnCreate = timeTracker.trackIntermediate("HostActivity.onCreate")
        val durationSinceOnResume = timeTracker.trackIntermediate("HostActivity.onResume")
        tracker.callTracker(currentAccountId, MailTrackerSections.HOSTACTIVITY_CHECK_FOR_PPP, "durationsincecreate=$durationSinceOnCreate&durationsinceresume=$durationSinceOnResume")

        appMonProxy.sendEvent(SingleDurationEvent("ppp_duration_from_activity_create_to_ppp_init", durationSinceOnCreate))
        appMonProxy.sendEvent(SingleDurationEvent("ppp_duration_from_activity_resume_to_ppp_init", durationSinceOnResume))

        // Only one check runs at a time; a call made while a check is in flight is dropped. The
        // timing events above are still sent for every call.
        if (!checkInProgress.compareAndSet(false, true)) {
            return
        }

        viewModelScope.launch(backgroundDispatcher) {
            // The sentinel -100 means "pick an account": the account whose last check is the
            // longest ago is chosen and stored for later calls.
            if (currentAccountId == -100L) {
                currentAccountId = getAccountIdOfNextAccountToCheck()
                checkPermissionPlayOutInternal()
            } else {
                checkPermissionPlayOutInternal()
            }
            // The flag is reset only when the coroutine body finishes normally. If the scope is
            // cancelled before this line, later calls return early.
            checkInProgress.set(false)
        }
    }

    /** Picks the account whose last PPP check is the longest ago. */
    private fun getAccountIdOfNextAccountToCheck(): Long {
        val accounts = preferences.accounts

        var nextAccount: Account? = null
        if (accounts.isNotEmpty()) {
            nextAccount = accounts[0]
            if (accounts.lastIndex != 0) {
                // Elapsed time since the last check; a larger value means the account is more
                // overdue. On a tie the earlier account in the list is kept, because the
                // comparison is strict.
                var currentTimePassedSinceLastCheck =
                        System.currentTimeMillis() - permissionPlayOutHelper.getLastChecked(nextAccount.uuid)

                for (indexOfNextAcc in 1..accounts.lastIndex) {
                    val currentAcc = accounts[indexOfNextAcc]
                    val timePassedSinceLastCheck = System.currentTimeMillis() - permissionPlayOutHelper.getLastChecked(currentAcc.uuid)
                    if (currentTimePassedSinceLastCheck < timePassedSinceLastCheck) {
                        nextAccount = currentAcc
                        currentTimePassedSinceLastCheck = timePassedSinceLastCheck
                    }
                }
            }
        }
        // With no accounts this returns -333, which getAccount is expected not to resolve, so the
        // internal check returns without doing anything.
        return nextAccount?.id ?: -333L
    }

    @VisibleForTesting
    internal suspend fun checkPermissionPlayOutInternal() {
        // An id that matches no account, such as the -333 default, ends the check here without
        // updating any check time.
        val account = preferences.getAccount(currentAccountId) ?: return

        Timber.v("checkPermissionPlayOut.launch for account %s", account)
        if (!permissionPlayOutHelper.canInitPpp(account.uuid)) {
            return
        }

        if (isForceModeAllowed()) {
            checkForForcedLayer(account)
        } else {
            initializePPP(account)
        }

        // The check time is stored whenever canInitPpp allowed a check, even if loading failed
        // inside the called methods, because they catch their own exceptions.
        permissionPlayOutHelper.setChecked(account.uuid)
    }

    private fun initializePPP(account: Account) {
        Timber.v("initializePPP for account %s", account)
        try {
            timeTracker.trackStart("durationsinceaccesstoken")
            val pppSettings = permissionPlayOutHelper.getPPPSettings(account)
            val pppDialogInfoWrapper = PPPDialogInfoWrapper(pppSettings, account.uuid, account.id)
            showPPPDialogEvent.postValue(Event(pppDialogInfoWrapper))
        } catch (e: Exception) {
            Timber.e(e, "Error while initializing PPP")
            // Usually this exception should be something expected exception as the internet connection is bad etc.
            // In this case there is no way to handle this error, so just record a custom exception
            val handledException = PermissionPlayOutException(e.message, e)
            HandledCrashCreator.submitHandledCrash(handledException, "Error while initializing PPP")
        }
    }

    /**
     * Checks whether the server forces the app to show a specific PPP layer.
     */
    @VisibleForTesting
    internal suspend fun checkForForcedLayer(account: Account) {
        Timber.v("checkForForcedLayer for account %s", account)
        try {
            tracker.callTracker(MailTrackerSections.PPP_LAYER_REQUEST_TRACO_START)
            timeTracker.trackStart("durationsincetracocall")
            val forcedLayer = permissionPlayOutHelper.getForcedLayer(account)
            // The network type is lowercased for tracking; "unknown" is used when there is no
            // active network type.
            val connectionType = connectivityManagerWrapper.getActiveNetworkTypeName()?.toLowerCase(Locale.getDefault()) ?: "unknown"
            // An empty forced layer means the server forces nothing, so the request is tracked as
            // campaign mode.
            val permissionMode = if (forcedLayer.isEmpty()) "campaign" else "forced"
            tracker.callTracker(
                    MailTrackerSections.PPP_LAYER_REQUEST_TRACO_DONE, "durationsincetracocall=${timeTracker.trackEnd("durationsincetracocall")}&permmode=$permissionMode&permtype=$forcedLayer&connectionType=$connectionType")

            if (forcedLayer.isNotEmpty()) {
                initializePPPBlocking(account, forcedLayer)
            } else if (isCampaignModeFallbackAllowed()) {
                initializePPP(account)
            }
        } catch (e: Exception) {
            Timber.e(e, "Error while checking for force PPP layer")
            // Usually this exception should be something expected exception as the internet connection is bad etc.
            // In this case there is no way to handle this error, so just record a custom exception
            val handledException = PermissionPlayOutException(e.message, e)
            HandledCrashCreator.submitHandledCrash(handledException, "Error while checking for force PPP layer")
        }
    }

    /**
     * Shows a progress while the PPP settings for the forced layer are loaded.
     * If loading takes longer than the allowed time, it is aborted and the progress is hidden.
     */
    private suspend fun initializePPPBlocking(account: Account, forcedLayer: String) {
        Timber.v("initializePPPBlocking for account %s with layer '%s'", account, forcedLayer)

        val connectionType = connectivityManagerWrapper.getActiveNetworkTypeName()?.toLowerCase(Locale.getDefault()) ?: "unknown"
        tracker.callTracker(
                MailTrackerSections.PPP_LAYER_SHOW_BLOCKING_PROGRESS,
                "permmode=forced&permtype=$forcedLayer&connectionType=$connectionType"
        )

        // The progress is posted before loading, so every failure path must post
        // hideProgressEvent; on success the progress is left for the view to hide once the dialog
        // appears.
        showProgressEvent.postValue(Event(Any()))
        // The account is marked as shown before loading starts, so it stays marked even when
        // loading fails or times out.
        permissionPlayOutHelper.setShown(account.uuid)
        try {
            val maxTimeForAccessTokenCreation = permissionPlayOutHelper.getMaxTimeForAccessTokenCreation()
            // withTimeout cancels the block once the helper's limit passes and throws
            // TimeoutCancellationException, which the catch below treats as a timeout for tracking
            // before the common error handling.
            withTimeout(maxTimeForAccessTokenCreation) {
                timeTracker.trackStart("durationsinceaccesstoken")
                val pppSettings = permissionPlayOutHelper.getPPPSettings(account, forcedLayer)
                val pppDialogInfoWrapper = PPPDialogInfoWrapper(pppSettings, account.uuid, account.id)
                showPPPDialogEvent.postValue(Event(pppDialogInfoWrapper))
            }
        } catch (e: Exception) {
            hideProgressEvent.postValue(Event(Any()))
            if (e is TimeoutCancellationException) tracker.callTracker(MailTrackerSections.PPP_LAYER_TIME_OUT_REACHED, "pppstep=token&permtype=$forcedLayer&permmode=forced")
            Timber.e(e, "Error while initializing PPP blocking")
            // Usually this exception should be something expected exception as the internet connection is bad etc.
            // In this case there is no way to handle this error, so just record a custom exception
            val handledException = PermissionPlayOutException(e.message, e)
            HandledCrashCreator.submitHandledCrash(handledException, "Error while initializing PPP blocking")
        }
    }

    private fun isForceModeAllowed(): Boolean {
        // Every mode except CAMPAIGN first asks the server for a forced layer.
        return permissionPlayOutHelper.pppMode != PermissionPlayOutMode.CAMPAIGN
    }

    private fun isCampaignModeFallbackAllowed(): Boolean {
        return permissionPlayOutHelper.pppMode == PermissionPlayOutMode.ALL
    }
}
