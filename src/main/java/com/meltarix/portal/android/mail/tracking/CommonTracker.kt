/*
 * Sends each pixel to four endpoints in a fixed order: toast, brain, trop, reach. Every
 * callTracker variant queues its send on the executor, which is single-threaded by default, so
 * pixels go out one after another in call order and the caller never waits. Account info is
 * resolved inside the queued task. The index pixel additionally forces the brain endpoint to send,
 * and custom urls skip the endpoints and go to the TrackerCommon work queue instead.
 */
package com.meltarix.portal.android.mail.tracking

import android.content.Context
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection
import com.meltarix.portal.android.lib.tracking.TrackerCommon
import com.meltarix.portal.android.mail.tracking.data.TrackingAccountInfo
import com.meltarix.portal.android.mail.tracking.endpoints.BrainEndpoint
import com.meltarix.portal.android.mail.tracking.endpoints.ToastDisplayingEndpoint
import com.meltarix.portal.android.mail.tracking.endpoints.TrackerEndpoint
import com.meltarix.portal.android.mail.tracking.endpoints.TropEndpoint
import java.net.URI
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import timber.log.Timber

/**
 * Sends every pixel to all endpoints (debug toast, brain batch, trop, reach) off the caller's
 * thread. A failing endpoint does not keep the others from getting the pixel.
 */
class CommonTracker @JvmOverloads constructor(
    private val context: Context,
    private val moduleAdapter: TrackingModuleAdapter,
    toastDisplayingEndpoint: ToastDisplayingEndpoint,
    private val brainEndpoint: BrainEndpoint,
    tropEndpoint: TropEndpoint,
    reachTrackerEndpoint: TrackerEndpoint,
    private val executor: Executor = Executors.newSingleThreadExecutor()
) : Tracker {

    /**
     * The order of this list is the order in which send calls the endpoints.
     */
    private val endpoints = listOf(toastDisplayingEndpoint, brainEndpoint, tropEndpoint, reachTrackerEndpoint)

    override fun callIndexPixel(context: Context) {
        executor.execute {
            // Read on the executor thread when the task runs, not when callIndexPixel was called.
            val accountInfo = moduleAdapter.trackingInfo
            // Without an account the index pixel still goes out, with an empty parameter label.
            val label = if (accountInfo != null) {
                moduleAdapter.constructIndexPixelParametersLabel(accountInfo, moduleAdapter.deviceInfo)
            } else {
                ""
            }
            send(accountInfo, INDEX_SECTION, label)
            // Runs after send on the same thread, so the index pixel has already reached the brain
            // endpoint when it is forced to send.
            brainEndpoint.forceSend(context)
        }
    }

    /**
     * The overloads without parameters delegate with "", so every path ends in the same queued
     * send.
     */
    override fun callTracker(accountId: Long, section: HostTrackerSection) = callTracker(accountId, section, "")

    override fun callTracker(accountId: Long, section: HostTrackerSection, parameters: String) {
        // The lookup by id happens inside the task, and its result is passed to the endpoints as
        // is.
        executor.execute { send(moduleAdapter.getTrackingInfo(accountId), section, parameters) }
    }

    override fun callTracker(section: HostTrackerSection) = callTracker(section, "")

    override fun callTracker(section: HostTrackerSection, parameters: String) {
        executor.execute { send(moduleAdapter.trackingInfo, section, parameters) }
    }

    override fun callTracker(accountInfo: TrackingAccountInfo, section: HostTrackerSection, parameters: String) {
        executor.execute { send(accountInfo, section, parameters) }
    }

    /**
     * Behaves exactly like callTracker(section, parameters): current account, queued send.
     */
    override fun submitPixel(section: HostTrackerSection, parameters: String) = callTracker(section, parameters)

    override fun trackCustomUrl(url: String) {
        // Runs on the caller's thread, not the executor. A malformed url makes URI throw, and that
        // exception is logged and dropped like any other failure here.
        try {
            TrackerCommon.addToWorkQueue(URI(url))
            TrackerCommon.spawnWorkerThead(context.applicationContext)
        } catch (e: Exception) {
            Timber.w(e, "Could not track custom url")
        }
    }

    private fun send(accountInfo: TrackingAccountInfo?, section: HostTrackerSection, parameters: String) {
        for (endpoint in endpoints) {
            try {
                // Each endpoint has its own try, so an exception is logged with the endpoint's
                // class name and the remaining endpoints still get the pixel.
                endpoint.submitPixel(context, accountInfo, section, parameters)
            } catch (e: Exception) {
                Timber.w(e, "Tracking endpoint %s failed", endpoint.javaClass.simpleName)
            }
        }
    }

    companion object {
        /**
         * JvmField exposes it as a static field for Java callers; CollectorTracker records index
         * pixels under the same section.
         */
        @JvmField
        val INDEX_SECTION = TrackerSection("pi.index")
    }
}
