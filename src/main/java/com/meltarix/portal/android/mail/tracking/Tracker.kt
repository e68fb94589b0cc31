/*
 * The contract that CommonTracker implements with queued sends and CollectorTracker with recorded
 * strings. The overloads differ only in how the account is picked: not given means the current
 * one, an id is looked up, or a ready TrackingAccountInfo is used. Both implementations treat a
 * missing parameters argument as an empty string.
 */
package com.meltarix.portal.android.mail.tracking

import android.content.Context
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection
import com.meltarix.portal.android.mail.tracking.data.TrackingAccountInfo

/**
 * Tracks events of the app and its modules: pixels for a section, optionally for one account and
 * with extra parameters.
 */
interface Tracker {

    /**
     * In CommonTracker this also forces the brain endpoint to send.
     */
    fun callIndexPixel(context: Context)

    fun callTracker(accountId: Long, section: HostTrackerSection)

    fun callTracker(accountId: Long, section: HostTrackerSection, parameters: String)

    fun callTracker(section: HostTrackerSection)

    fun callTracker(section: HostTrackerSection, parameters: String)

    fun callTracker(accountInfo: TrackingAccountInfo, section: HostTrackerSection, parameters: String)

    fun submitPixel(section: HostTrackerSection, parameters: String)

    /**
     * Takes a complete url instead of a section.
     */
    fun trackCustomUrl(url: String)
}
