/*
 * Maps adapter positions to selection keys for the RecyclerView selection library, and maps keys
 * back. Keys come only from items the adapter currently holds, and the reverse lookup is left to
 * the adapter's getPosition.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.selection

import androidx.recyclerview.selection.ItemKeyProvider

import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineItem
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelinePagedAdapter

/**
 * Selection keys of the timeline are resource ids; section headers and placeholders have no key,
 * so they cannot be selected.
 */
class TimelineItemKeyProvider(private val adapter: TimelinePagedAdapter) : ItemKeyProvider<String>(SCOPE_MAPPED) {

    override fun getKey(position: Int): String? {
        // Positions outside the adapter get no key, so getItem is never called for them.
        if (position < 0 || position >= adapter.itemCount) {
            return null
        }
        return (adapter.getItem(position) as? TimelineItem.Resource)?.resource?.resourceId
    }

    /** -1 (RecyclerView.NO_POSITION) when the resource is not loaded. */
    override fun getPosition(key: String): Int = adapter.getPosition(key)
}
