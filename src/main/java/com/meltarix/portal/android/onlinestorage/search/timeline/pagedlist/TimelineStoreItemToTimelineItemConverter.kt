/*
 * Maps one stored timeline entry to a list item: a placeholder keeps only its date.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist

import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineStoreItem

/**
 * Turns what the timeline store holds into the items of the timeline list.
 */
class TimelineStoreItemToTimelineItemConverter {

    /**
     * The when is exhaustive over the sealed class, so a new store item kind fails to compile here
     * until it is mapped.
     */
    fun mapToTimelineItem(storeItem: TimelineStoreItem): TimelineItem = when (storeItem) {
        is TimelineStoreItem.Placeholder -> TimelineItem.Placeholder(storeItem.date)
        is TimelineStoreItem.Resource -> TimelineItem.Resource(storeItem.timelineResource.toResourceLight())
    }
}
