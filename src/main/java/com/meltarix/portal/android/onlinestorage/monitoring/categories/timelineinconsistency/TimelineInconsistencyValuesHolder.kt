/*
 * Process-wide counts shared between timeline loading and inconsistency logging; each is zero
 * until first set, and each field is volatile on its own.
 */
package com.meltarix.portal.android.onlinestorage.monitoring.categories.timelineinconsistency

/**
 * The counts of the last first timeline page, kept for a later inconsistency log.
 */
object TimelineInconsistencyValuesHolder {
    @Volatile
    var searchResultsCount: Int = 0
    @Volatile
    var facetValuesSum: Int = 0
    @Volatile
    var facetKeysCount: Int = 0
}
