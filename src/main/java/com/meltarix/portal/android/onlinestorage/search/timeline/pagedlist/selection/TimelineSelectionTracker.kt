/*
 * Connects the library's string-keyed SelectionTracker to the KeyedSelectionTracker base, which
 * works with ResourceLight items. The adapter's loaded resources are supplied as the items, and
 * their resource ids as the keys, the same ids TimelineItemKeyProvider hands out.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.selection

import androidx.recyclerview.selection.SelectionTracker

import com.meltarix.portal.android.onlinestorage.adapter.selection.KeyedSelectionTracker
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.ResourceLight
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelinePagedAdapter

/**
 * The selection of the timeline as resources: only the loaded resources of the list can be
 * selected, keyed by resource id.
 */
class TimelineSelectionTracker(
    tracker: SelectionTracker<String>,
    private val adapter: TimelinePagedAdapter
) : KeyedSelectionTracker<ResourceLight>(tracker) {

    override fun getItems(): List<ResourceLight> = adapter.getLoadedResources()

    override fun getKey(item: ResourceLight): String = item.resourceId
}
