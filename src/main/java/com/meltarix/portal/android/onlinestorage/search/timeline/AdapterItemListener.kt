/*
 * Creates the timeline's cells with TimelineViewHolder.create, forwarding the Glide request
 * provider and drawable loader unchanged. Each cell gets a handler that passes the resource it
 * reports to TimelineFragment's timelineViewModel.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import android.view.ViewGroup

import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineViewHolder
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.ViewHolderCreator
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.ViewHolderDrawableLoader

/**
 * Media cells of [TimelineFragment]: a tap on a photo or video opens it in the viewer, together
 * with the other loaded items to swipe through.
 */
internal class AdapterItemListener(private val fragment: TimelineFragment) : ViewHolderCreator<TimelineViewHolder> {

    /**
     * Makes one holder per call. The fragment's view model is looked up each time the handler
     * fires rather than captured here, so the fragment must have it by then.
     */
    override fun create(
        parent: ViewGroup,
        listGlideRequestBuilderProvider: ListGlideRequestBuilderProvider,
        viewHolderDrawableLoader: ViewHolderDrawableLoader
    ): TimelineViewHolder = TimelineViewHolder.create(parent, listGlideRequestBuilderProvider, viewHolderDrawableLoader) { resource ->
        fragment.timelineViewModel.open(resource)
    }
}
