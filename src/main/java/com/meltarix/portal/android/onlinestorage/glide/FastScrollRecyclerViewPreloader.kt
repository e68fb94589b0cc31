/*
 * Adapts Glide's ListPreloader, which takes AbsListView-style scroll callbacks, to a RecyclerView.
 * Every onScrolled is turned into the first visible position, the visible count and the item count
 * that ListPreloader expects.
 */
package com.meltarix.portal.android.onlinestorage.glide

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.Target

/**
 * Loads the thumbnails of the next maxPreload items into Glide's cache while the list scrolls,
 * also when the fast scroller moves it. The request builders of the model provider carry their
 * own size, so the preload size is left to them.
 */
class FastScrollRecyclerViewPreloader<T>(
    requestManager: RequestManager,
    preloadModelProvider: ListPreloader.PreloadModelProvider<T>,
    maxPreload: Int
) : RecyclerView.OnScrollListener() {

    private val listPreloader = ListPreloader(
        requestManager,
        preloadModelProvider,
        ListPreloader.PreloadSizeProvider<T> { _, _, _ -> intArrayOf(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) },
        maxPreload
    )

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Only linear layouts are preloaded, grid layouts included since they extend
        // LinearLayoutManager; any other layout manager ends the call.
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val first = layoutManager.findFirstVisibleItemPosition()
        // NO_POSITION comes back when nothing is laid out, for example in an empty list.
        if (first == RecyclerView.NO_POSITION) {
            return
        }
        // Positions 10 to 14 being visible gives 14 - 10 + 1 = 5.
        val visibleCount = layoutManager.findLastVisibleItemPosition() - first + 1
        listPreloader.onScroll(null, first, visibleCount, layoutManager.itemCount)
    }
}
