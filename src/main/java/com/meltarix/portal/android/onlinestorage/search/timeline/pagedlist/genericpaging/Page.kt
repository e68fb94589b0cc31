/*
 * Wraps a page's items with a flag that can change while the item list stays the same object.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging

/**
 * One page of a [PagedList]: its items and whether they were confirmed by the network.
 */
internal class Page<T>(val list: List<T>, var isLoadedFromNetwork: Boolean) {
    val size: Int
        get() = list.size

    fun isNotEmpty() = list.isNotEmpty()
}
