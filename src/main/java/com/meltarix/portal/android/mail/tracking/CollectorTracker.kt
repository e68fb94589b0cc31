/*
 * A Tracker that only records. Every call becomes one string in collectedPixels, built from the
 * section's brain pixel name and the parameters, while trackCustomUrl stores the url as is.
 * Account arguments are ignored, so two calls that differ only in the account record the same
 * string.
 */
package com.meltarix.portal.android.mail.tracking

import android.content.Context
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection
import com.meltarix.portal.android.mail.tracking.data.TrackingAccountInfo
import java.util.Collections

/**
 * Used in instrumentation tests: sends nothing, keeps every pixel as "section parameters" so
 * tests can check what would have been tracked.
 */
class CollectorTracker : Tracker {

    /**
     * A synchronized wrapper, so adds from several threads don't corrupt the list; iterating it
     * still needs a lock on the list itself.
     */
    val collectedPixels: MutableList<String> = Collections.synchronizedList(mutableListOf())

    private fun collect(section: HostTrackerSection, parameters: String) {
        // trim drops the trailing space when parameters are empty: "pi.index" with "" becomes
        // "pi.index", not "pi.index ".
        collectedPixels.add((section.brainPixelSection + " " + parameters).trim())
    }

    override fun callIndexPixel(context: Context) = collect(CommonTracker.INDEX_SECTION, "")

    override fun callTracker(accountId: Long, section: HostTrackerSection) = collect(section, "")

    override fun callTracker(accountId: Long, section: HostTrackerSection, parameters: String) = collect(section, parameters)

    override fun callTracker(section: HostTrackerSection) = collect(section, "")

    override fun callTracker(section: HostTrackerSection, parameters: String) = collect(section, parameters)

    override fun callTracker(accountInfo: TrackingAccountInfo, section: HostTrackerSection, parameters: String) =
        collect(section, parameters)

    override fun submitPixel(section: HostTrackerSection, parameters: String) = collect(section, parameters)

    override fun trackCustomUrl(url: String) {
        collectedPixels.add(url)
    }
}
