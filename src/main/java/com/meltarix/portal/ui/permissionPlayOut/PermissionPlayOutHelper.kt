/*
 * Decides per account whether the PPP layer may start, using last-checked and last-shown
 * timestamps kept in a private preferences file, configured intervals, a feature toggle, a global
 * suppression flag and a non-empty landing URL. setChecked and setShown write the timestamps that
 * canInitPpp later compares against the config block's intervals. getPPPSettings and
 * getForcedLayer fetch a token, URL and forced layer name through the account's mail communicator.
 * getPortal maps brand and country to a portal name. trackTimings closes timers started under the
 * companion's keys and reports them as monitoring events and one tracker string.
 */
package com.meltarix.portal.ui.permissionPlayOut

import android.content.Context
import android.content.SharedPreferences

import com.meltarix.portal.account.Account
import com.meltarix.portal.account.AccountUnavailableException
import com.meltarix.portal.android.lib.LoginException
import com.meltarix.portal.android.lib.RequestException
import com.meltarix.portal.android.lib.appmon.events.SingleDurationEvent
import com.meltarix.portal.android.lib.rest.HeaderProvider
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.android.mail.tracking.TrackerSection
import com.meltarix.portal.appmon.MailAppMonProxy
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.helper.ConnectivityManagerWrapper
import com.meltarix.portal.manager.MobsiManager
import com.meltarix.portal.manager.PermissionPlayOutConfigBlock
import com.meltarix.portal.manager.PermissionPlayOutMode
import com.meltarix.portal.network.MailCommunicatorProvider
import com.meltarix.portal.network.responses.NextForcedLayerResponse
import com.meltarix.portal.tracking.MailTrackerSections
import com.meltarix.portal.trackingcrashes.HandledCrashCreator
import com.meltarix.portal.util.TimeProvider
import com.meltarix.portal.util.TimeTracker

import java.io.IOException
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmOverloads

import retrofit2.Response

import timber.log.Timber

/**
 * context is used only in init to open preferences and build the HeaderProvider; it is not kept as
 * a property.
 */
class PermissionPlayOutHelper(
        context: Context,
        private val featureManager: FeatureManager,
        private val mailCommunicatorProvider: MailCommunicatorProvider,
        private val permissionPlayOutConfigBlock: PermissionPlayOutConfigBlock,
        private val tracker: Tracker,
        private val mailAppMonProxy: MailAppMonProxy,
        private val timeProvider: TimeProvider,
        private val connectivityManagerWrapper: ConnectivityManagerWrapper,
        private val timeTracker: TimeTracker
) {

    /**
     * Keys are the account UUID with a suffix appended directly, so each account has its own
     * timestamps, while SUPPRESS_PPP is one flag for all accounts.
     */
    private val pref: SharedPreferences
    private val headerProvider: HeaderProvider

    init {
        pref = context.getSharedPreferences(PERMISSION_PLAY_OUT_PREFS, Context.MODE_PRIVATE)
        headerProvider = HeaderProvider(context)
    }

    fun setChecked(accountUUID: String) {
        val editor = pref.edit()
        // Written asynchronously by apply; canInitPpp and getLastChecked read this same key.
        editor.putLong(accountUUID + PREFS_LAST_CHECKED, timeProvider.currentTimeMillis)
        editor.apply()
    }

    fun setShown(accountUUID: String) {
        val editor = pref.edit()
        editor.putLong(accountUUID + PREFS_LAST_SHOWN, timeProvider.currentTimeMillis)
        editor.apply()
    }

    /**
     * A missing timestamp reads as 0, so an account never checked or shown is due at once. With a
     * check interval of 3,600,000 ms and lastChecked 1,800,000 ms ago, checkDue is false and the
     * result is false.
     */
    fun canInitPpp(accountUUID: String): Boolean {
        Timber.v("canCheck PPP for account %s", accountUUID)
        return try {
            val lastChecked = pref.getLong(accountUUID + PREFS_LAST_CHECKED, 0)
            val lastShown = pref.getLong(accountUUID + PREFS_LAST_SHOWN, 0)
            Timber.v("Last checked: %tc, last shown: %tc", Date(lastChecked), Date(lastShown))
            val checkDue = elapsedTimeSince(lastChecked) >= permissionPlayOutConfigBlock.getCheckInterval()
            val showDue = elapsedTimeSince(lastShown) >= permissionPlayOutConfigBlock.getShowInterval()
            // getUrl runs first, so the communicator is queried even when the toggle is off or
            // nothing is due; && skips the remaining checks once one is false.
            val shouldShow = getUrl(accountUUID).isNotEmpty()
                    && featureManager.isFeatureEnabled(FeatureEnum.PERMISSION_PLAY_OUT)
                    && checkDue && showDue && !isPPPSuppressed
            Timber.v("Should show = %s", shouldShow)
            shouldShow
        } catch (e: IOException) {
            Timber.w(e, "Error while checking if PPP can init")
            false
        } catch (e: Exception) {
            Timber.w(e, "Error while checking if PPP can init")
            HandledCrashCreator.submitHandledCrash(PermissionPlayOutException(e.message, e), "Error while checking if PPP can init")
            false
        }
    }

    /**
     * Returns 0 for an account that was never checked.
     */
    fun getLastChecked(accountUUID: String): Long {
        return pref.getLong(accountUUID + PREFS_LAST_CHECKED, 0)
    }

    /**
     * Not prefixed with a UUID, so true blocks canInitPpp for every account.
     */
    private val isPPPSuppressed: Boolean
        get() = pref.getBoolean(SUPPRESS_PPP, false)

    /**
     * JvmOverloads gives Java callers a variant without the layer name, which defaults to empty.
     * Failures from the communicator or token fetch are not caught here.
     */
    @JvmOverloads
    fun getPPPSettings(account: Account, forcedPermissionLayer: String = ""): PPPSettings {
        tracker.callTracker(MailTrackerSections.PPP_LAYER_REQUEST_AT)
        val mailCommunicator = mailCommunicatorProvider.getMailCommunicator(account.uuid)
        val pppAccessToken = mailCommunicator.getPPPAccessToken(permissionPlayOutConfigBlock.getTokenExpiryThreshold())
        // The same header value is sent both as xuiAppHeader and as touchpointVersion.
        val xuiAppHeader = headerProvider.getXuiAppHeader()
        return PPPSettings(
                url = getUrl(account.uuid),
                portal = getPortal(account, MobsiManager(account)),
                category = PPP_SETTINGS_CATEGORY,
                section = PPP_SETTINGS_SECTION,
                xuiAppHeader = xuiAppHeader,
                pppAccessToken = pppAccessToken,
                consentParameters = ConsentParameters(account.email ?: ""),
                touchpointName = PPP_SETTINGS_TOUCHPOINT_NAME,
                touchpointVersion = xuiAppHeader,
                forcePermissionLayer = forcedPermissionLayer
        )
    }

    val pppMode: PermissionPlayOutMode get() = permissionPlayOutConfigBlock.getMode()

    @Throws(AccountUnavailableException::class)
    fun getForcedLayer(account: Account): String {
        Timber.v("getForcedLayer")
        var forcedLayerName = ""
        val mailCommunicator = mailCommunicatorProvider.getMailCommunicator(account.uuid)
        try {
            // If requestPAC throws, getNextShowLayer is skipped and the result stays empty.
            mailCommunicator.requestPAC()
            val response: Response<NextForcedLayerResponse?> = mailCommunicator.getNextShowLayer()
            if (response.isSuccessful && response.body() != null) {
                Timber.d("getForcedLayer: %s", response.body())
                response.body()?.apply {
                    forcedLayerName = nextShowLayer ?: ""
                }
            } else {
                Timber.w("Error getting next forced PPP layer %s", response.code())
            }
        } catch (e: Exception) {
            Timber.e(e, "Error getting next forced PPP layer")
        }
        return forcedLayerName
    }

    @Throws(AccountUnavailableException::class, LoginException::class, RequestException::class)
    private fun getUrl(accountUUID: String): String {
        val mailCommunicator = mailCommunicatorProvider.getMailCommunicator(accountUUID)
        return mailCommunicator.getPPPLandingUri()?.replace(PPP_URL_PLACE_HOLDER, PPP_URL_VALUE) ?: ""
    }

    /**
     * @return portal as requested by PPP
     */
    fun getPortal(account: Account, mobsiManager: MobsiManager): String {
        // The country code is read for every brand but used only by brands 0, 5 and 6, and it is
        // lowercased with Locale.ROOT so "CH" matches "ch". Brand 5 with "CH" gives "gmxch", brand
        // 6 with "DE" falls to "gmxcom", and an unlisted brand gives "".
        val countryCode: String = mobsiManager.addressCountryIso
        return when (account.brand) {
            1 -> "webde"
            3 -> "1und1"
            2 -> "mailcom"
            0, 5 -> {
                when (countryCode.lowercase(Locale.ROOT)) {
                    "at" -> "gmxat"
                    "ch" -> "gmxch"
                    else -> "gmx"
                }
            }
            6 -> {
                when (countryCode.lowercase(Locale.ROOT)) {
                    "fr" -> "gmxfr"
                    "gb" -> "gmxcouk"
                    "es" -> "gmxes"
                    else -> "gmxcom"
                }
            }
            else -> ""
        }
    }

    // Capped at CLOSE_BUTTON_SHOW_TIMER_THRESHOLD
    val closeActionTimer: Long
        get() = permissionPlayOutConfigBlock.getCloseActionTimer().coerceAtMost(CLOSE_BUTTON_SHOW_TIMER_THRESHOLD)

    /**
     * 90% of the token expiry threshold, truncated toward zero: 100,000 gives 90,000 and 15 gives
     * 13.
     */
    val maxPPPValidityTime: Long
        get() {
            val tokenExpiryTime = permissionPlayOutConfigBlock.getTokenExpiryThreshold()
            return (tokenExpiryTime * 0.9).toLong()
        }

    fun trackTimings(trackerSection: TrackerSection, pppSettings: PPPSettings) {
        // Each duration is read from the TimeTracker entry under the matching companion key.
        val durationSinceInit = timeTracker.trackEnd(TIME_TRACKING_SINCE_INIT)
        val durationSinceAt = timeTracker.trackEnd(TIME_TRACKING_SINCE_ACCESS_TOKEN)
        val durationSinceReady = timeTracker.trackEnd(TIME_TRACKING_SINCE_READY)
        val durationSinceOnCreate = timeTracker.trackEnd(TIME_TRACKING_SINCE_ON_CREATE)
        val durationSinceOnResume = timeTracker.trackEnd(TIME_TRACKING_SINCE_ON_RESUME)
        // Lowercased with the default locale; a null network type is reported as "unknown".
        val connectionType = connectivityManagerWrapper.activeNetworkTypeName?.lowercase(Locale.getDefault()) ?: "unknown"
        // Each duration goes out as its own monitoring event, and all are also joined into the
        // single tracker string below.
        mailAppMonProxy.sendEvent(SingleDurationEvent("ppp_duration_from_init_to_open", durationSinceInit))
        mailAppMonProxy.sendEvent(SingleDurationEvent("ppp_duration_from_at_to_open", durationSinceAt))
        mailAppMonProxy.sendEvent(SingleDurationEvent("ppp_duration_from_ready_to_open", durationSinceReady))
        mailAppMonProxy.sendEvent(SingleDurationEvent("ppp_duration_from_activity_create_to_open", durationSinceOnCreate))
        mailAppMonProxy.sendEvent(SingleDurationEvent("ppp_duration_from_activity_resume_to_open", durationSinceOnResume))
        // Yields a string such as
        // "durationsinceaccesstoken=120&durationsincecreate=900&…&connectiontype=wifi&permmode=…&permtype=",
        // with permtype empty when no layer was forced.
        val log = TIME_TRACKING_SINCE_ACCESS_TOKEN +
                "=" + durationSinceAt +
                "&durationsincecreate=" + durationSinceOnCreate +
                "&durationsinceresume=" + durationSinceOnResume +
                "&" + TIME_TRACKING_SINCE_INIT + "=" + durationSinceInit +
                "&" + TIME_TRACKING_SINCE_READY + "=" + durationSinceReady +
                "&connectiontype=" + connectionType +
                "&permmode=" + pppSettings.pppMode +
                "&permtype=" + pppSettings.forcePermissionLayer
        tracker.callTracker(trackerSection, log)
    }

    /**
     * If the stored time lies after the current time, the result is negative, so a >= check
     * against a non-negative interval fails.
     */
    private fun elapsedTimeSince(previousTimeStamp: Long): Long {
        return timeProvider.currentTimeMillis - previousTimeStamp
    }

    fun getMaxTimeForAccessTokenCreation(): Long {
        // A configured 8,000 ms is returned as 5,000 ms, while 3,000 ms passes unchanged.
        return permissionPlayOutConfigBlock.getMaxTimeForAccessTokenCreation().coerceAtMost(5000L)
    }

    fun getMaxTimeForPPPShowCallback(): Long {
        // Capped at 10,000 ms the same way as the token creation limit.
        return permissionPlayOutConfigBlock.getMaxTimeForPPPShowCallback().coerceAtMost(10000L)
    }

    val isBackButtonAllowed: Boolean
        get() = permissionPlayOutConfigBlock.isBackButtonAllowed()

    companion object {
        // Public so other code can use the same preference key.
        const val SUPPRESS_PPP = "pref.suppress_ppp"
        private const val PERMISSION_PLAY_OUT_PREFS = "permission_play_out_pref"
        // The two suffixes are appended to an account UUID to form per-account keys.
        private const val PREFS_LAST_CHECKED = "pref.last_checked"
        private const val PREFS_LAST_SHOWN = "pref.last_shown"
        private const val PPP_SETTINGS_SECTION = "app_and/permission"
        private const val PPP_SETTINGS_CATEGORY = "mail"
        private const val PPP_SETTINGS_TOUCHPOINT_NAME = "android_mail"
        // The timer keys are public so the same names can be used when timing starts; the
        // access-token and init/ready keys also appear as names in the tracker string.
        const val TIME_TRACKING_SINCE_ACCESS_TOKEN = "durationsinceaccesstoken"
        const val TIME_TRACKING_SINCE_ON_CREATE = "HostActivity.onCreate"
        const val TIME_TRACKING_SINCE_ON_RESUME = "HostActivity.onResume"
        const val TIME_TRACKING_SINCE_INIT = "durationsinceinit"
        const val TIME_TRACKING_SINCE_READY = "durationsinceready"
        const val TIME_TRACKING_TRACO_CALL_TIME = "durationsincetracocall"
        private const val PPP_URL_PLACE_HOLDER = "<mobileOs>"
        private const val PPP_URL_VALUE = "android"
        // 60,000 ms, so a configured close timer of 90,000 ms is reported as 60,000 ms.
        private val CLOSE_BUTTON_SHOW_TIMER_THRESHOLD = TimeUnit.MINUTES.toMillis(1)
    }
}
