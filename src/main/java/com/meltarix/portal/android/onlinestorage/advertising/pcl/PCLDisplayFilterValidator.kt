/*
 * Checks a PCLDisplayFilter against the screen location fixed at construction. The PCL library's
 * base class is given the filter class so it can read the JSON into it. isValid stops at the first
 * check that fails.
 */
package com.meltarix.portal.android.onlinestorage.advertising.pcl

import com.meltarix.android.pcl.validation.DisplayFilterValidator

/**
 * Lets a PCL show at one location: the filter's location, when set, must be this one; its display count must be
 * below maxDisplayCount; and on the timeline only PCLs that override the timeline blacklist show.
 */
class PCLDisplayFilterValidator(private val pclLocation: PclLocation) :
    DisplayFilterValidator<PCLDisplayFilter>(PCLDisplayFilter::class.java) {

    override fun isValid(displayFilter: PCLDisplayFilter, displayCount: Int, tag: String?): Boolean {
        val location = displayFilter.location
        if (location != null && location != pclLocation.locationName) {
            return false
        }
        val maxDisplayCount = displayFilter.maxDisplayCount
        // The count check is strict. With maxDisplayCount 3, counts 0 to 2 pass and 3 fails. A
        // maxDisplayCount of 0 or less blocks every display.
        if (maxDisplayCount != null && displayCount >= maxDisplayCount) {
            return false
        }
        // This is reached only after both earlier checks passed. For resource_list nothing more is
        // needed, while on the timeline a null timelineBlacklistOverride fails.
        if (pclLocation == PclLocation.TIMELINE) {
            return displayFilter.timelineBlacklistOverride == PclLocation.TIMELINE.locationName
        }
        return true
    }
}
