/*
 * A plain enum: TIMELINE_REGULAR has ordinal 0 and TIMELINE_SEARCH has ordinal 1.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

/**
 * The two photo timelines: all photos, or the photos matching a search.
 */
enum class TimelineType {
    TIMELINE_REGULAR,
    TIMELINE_SEARCH
}
