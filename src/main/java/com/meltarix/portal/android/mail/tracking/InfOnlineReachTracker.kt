/*
 * Counts started activities so that the INFOnline session starts with the first visible screen and
 * stops when the last one stops. Both callbacks do nothing unless the companion's init ran with
 * reach tracking on and the app info still has useReachTracking set. The endpoint is created on
 * first access with the app's session type.
 */
package com.meltarix.portal.android.mail.tracking

import android.content.Context
import com.meltarix.portal.android.mail.tracking.endpoints.InfOnlineTrackerEndpoint
import com.meltarix.portal.android.mail.tracking.endpoints.TrackerEndpoint
import de.infonline.lib.IOLSession
import de.infonline.lib.IOLSessionType
import timber.log.Timber

/**
 * INFOnline reach measurement: the session is set up once at app start (init) and runs while a
 * screen of the app is visible; page views arrive through [trackerEndpoint].
 */
class InfOnlineReachTracker(private val moduleAdapter: TrackingModuleAdapter) : ReachTracker {

    /**
     * Built on first access and the same instance is returned afterwards; Kotlin's default lazy
     * initialization is synchronized.
     */
    val trackerEndpoint: TrackerEndpoint by lazy {
        InfOnlineTrackerEndpoint(moduleAdapter.appInfo.iolSessionType, moduleAdapter)
    }

    /**
     * Number of started minus stopped activities counted while tracking was active.
     */
    private var startedActivities = 0

    override fun onActivityStart() {
        if (!isActive()) return
        // Post-increment compares the old value, so only the step from 0 to 1 starts the session;
        // a second start moves 1 to 2 and does nothing.
        if (startedActivities++ == 0) {
            IOLSession.getSessionForType(moduleAdapter.appInfo.iolSessionType).startSession()
        }
    }

    override fun onActivityStop() {
        // A stop with the count at 0 is ignored, so a stop whose start came before init, or while
        // tracking was off, cannot push the count below 0.
        if (!isActive() || startedActivities == 0) return
        // Pre-decrement compares the new value, so only the step from 1 to 0 stops the session.
        if (--startedActivities == 0) {
            IOLSession.getSessionForType(moduleAdapter.appInfo.iolSessionType).stopSession()
        }
    }

    private fun isActive() = initialized && moduleAdapter.appInfo.useReachTracking

    companion object {
        /**
         * Volatile, so a value set by init on one thread is seen by the callbacks on another.
         */
        @Volatile
        private var initialized = false

        /** Sets up the INFOnline session for the app's offer identifier; without consent nothing is started. */
        @JvmStatic
        fun init(context: Context, offerIdentifier: String, sessionType: IOLSessionType, useReachTracking: Boolean) {
            if (!useReachTracking) {
                Timber.d("Reach tracking not used")
                return
            }
            // initialized is set only after initIOLSession returns, so an exception there leaves
            // the callbacks inactive.
            IOLSession.getSessionForType(sessionType).initIOLSession(context, offerIdentifier, false)
            initialized = true
        }
    }
}
