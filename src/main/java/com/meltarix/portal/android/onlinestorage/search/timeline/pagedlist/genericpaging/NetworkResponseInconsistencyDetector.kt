package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging

import com.meltarix.portal.android.onlinestorage.monitoring.categories.timelineinconsistency.TimelineInconsistency
import com.meltarix.portal.android.onlinestorage.monitoring.categories.timelineinconsistency.TimelineInconsistencyMonitoring
import com.meltarix.portal.android.onlinestorage.monitoring.categories.timelineinconsistency.TimelineInconsistencyValuesHolder

/**
 * Inconsistency - term used for: when response from backend is not consistent, meaning response can differ after
 * every sign in and is not reliable. Examples: Response from daily aggregations has sum equal 5, whilst the list
 * of photos has size 7, request search?count=1000&sort=date&maxDistance=15&offset=0&from=...&to=...&people=...
 */

class NetworkResponseInconsistencyDetector(private val timelineInconsistencyMonitoring: TimelineInconsistencyMonitoring) {

    /**
     * How many consecutive inconsistent responses were detected so far
     */
    private var consecutiveInvalidationCounter = 0

    /**
     * Use this method to increment counter every time you detect inconsistency.
     *
     * @return true, if many responses are considered inconsistent; the inconsistency is then tracked
     */
    fun incrementCounterAndAreManyResponsesInconsistent(): Boolean {
        // The counter is checked before it is incremented, so with a limit of 3 the first four
        // inconsistent calls return false and the fifth consecutive call is the first to track and
        // return true.
        return if (consecutiveInvalidationCounter > MAX_CONSECUTIVE_INCONSISTENCIES) {
            // Once past the limit every further call tracks again and returns true, because the
            // counter stops growing here and only resetCounter brings it back to zero.
            timelineInconsistencyMonitoring.track(
                TimelineInconsistency(
                    "EXPERIMENTAL_PERSISTED",
                    TimelineInconsistencyValuesHolder.searchResultsCount,
                    TimelineInconsistencyValuesHolder.facetValuesSum,
                    TimelineInconsistencyValuesHolder.facetKeysCount
                )
            )
            true
        } else {
            // Incrementing only in this branch keeps the counter at most
            // MAX_CONSECUTIVE_INCONSISTENCIES + 1, so it cannot overflow however many inconsistent
            // responses arrive.
            consecutiveInvalidationCounter++
            false
        }
    }

    /**
     * Use this method to reset counter every time you are sure that response is consistent, eg, when facet values
     * sum is equal items count for the same request.
     */
    fun resetCounter() {
        consecutiveInvalidationCounter = 0
    }

    companion object {
        /**
         * How many inconsistent responses backend has to give until the inconsistency is tracked
         */
        const val MAX_CONSECUTIVE_INCONSISTENCIES = 3
    }
}
