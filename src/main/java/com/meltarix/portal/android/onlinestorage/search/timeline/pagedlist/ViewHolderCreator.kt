/*
 * Lets the list's owner build media cells while the list hands in the shared Glide request
 * provider and drawable loader, so every cell reuses them.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider

/**
 * Builds the media cells of a timeline; the screen that owns the list supplies it, so it decides
 * what a tap on a cell does.
 */
interface ViewHolderCreator<T : RecyclerView.ViewHolder> {

    fun create(
        parent: ViewGroup,
        listGlideRequestBuilderProvider: ListGlideRequestBuilderProvider,
        viewHolderDrawableLoader: ViewHolderDrawableLoader
    ): T
}
