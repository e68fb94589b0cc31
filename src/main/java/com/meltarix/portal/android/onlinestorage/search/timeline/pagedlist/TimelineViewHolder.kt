/*
 * Binds one cell of the timeline grid. A placeholder gets the shared grey drawable and takes no
 * taps. A resource gets its low-resolution thumbnail through Glide, plus the video mark for video
 * MIME types and the overlay when selected. The bound resource is kept in a field that the click
 * listener and the selection lookup read later. onRecycle cancels the image load when the cell is
 * recycled.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView

import com.meltarix.portal.android.onlinestorage.adapter.OnRecycleListener
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionItemDetailsLookup
import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.MimeUtils

/**
 * A photo or video cell of the timeline, or the grey cell of a slot not loaded yet. Only loaded
 * resources can be tapped or selected.
 */
class TimelineViewHolder(
    itemView: View,
    private val glideRequestBuilderProvider: ListGlideRequestBuilderProvider,
    private val drawableLoader: ViewHolderDrawableLoader,
    onResourceClicked: (ResourceLight) -> Unit
) : RecyclerView.ViewHolder(itemView), OnRecycleListener, SelectionItemDetailsLookup.ItemDetailsExtractor {

    private val thumbnail: ImageView = itemView.findViewById(R.id.timeline_thumbnail)
    private val videoIndicator: ImageView = itemView.findViewById(R.id.timeline_video_indicator)
    private val selectionOverlay: View = itemView.findViewById(R.id.selection_overlay)
    /**
     * Null while a placeholder is bound; both taps and selection keys follow from this value.
     */
    private var resource: ResourceLight? = null

    /**
     * Reads the field at tap time, so one listener serves every rebind, and a tap after rebinding
     * goes to the newly bound resource.
     */
    private val onClickListener = View.OnClickListener { resource?.let(onResourceClicked) }

    fun bind(item: TimelineItem, selected: Boolean) {
        val boundResource = (item as? TimelineItem.Resource)?.resource
        resource = boundResource
        if (boundResource == null) {
            // Clearing first cancels a load started for an earlier resource of this reused cell,
            // which could otherwise finish later and cover the placeholder.
            glideRequestBuilderProvider.requestManager.clear(thumbnail)
            thumbnail.setImageDrawable(drawableLoader.placeholder)
            videoIndicator.visibility = View.GONE
            selectionOverlay.visibility = View.GONE
            // Placeholder cells take no taps.
            itemView.setOnClickListener(null)
            return
        }
        thumbnail.contentDescription = boundResource.name
        // A resource with a null or empty thumbnail URI gets the same grey placeholder as an
        // unloaded slot, again after cancelling any older load.
        if (boundResource.thumbnailUri.isNullOrEmpty()) {
            glideRequestBuilderProvider.requestManager.clear(thumbnail)
            thumbnail.setImageDrawable(drawableLoader.placeholder)
        } else {
            glideRequestBuilderProvider.provideGlideRequestBuilderWithLowResThumbnail(boundResource.toResource(), false).into(thumbnail)
        }
        videoIndicator.setImageDrawable(drawableLoader.videoIndicator)
        // Set on every bind because cells are reused: a video cell rebound to a photo must hide
        // the mark again.
        videoIndicator.visibility = if (MimeUtils.isVideo(boundResource.mimeType)) View.VISIBLE else View.GONE
        selectionOverlay.visibility = if (selected) View.VISIBLE else View.GONE
        // While selection mode is on, taps belong to the selection tracker; a selected cell must
        // not also open the file.
        itemView.setOnClickListener(if (selected) null else onClickListener)
    }

    override fun onRecycle(glideRequestBuilderProvider: ListGlideRequestBuilderProvider) {
        // Stops any pending thumbnail load and releases the view's image when the cell is
        // recycled.
        glideRequestBuilderProvider.requestManager.clear(thumbnail)
    }

    override fun extractItemDetails(): ItemDetailsLookup.ItemDetails<String> {
        // Position and key are read once, when the lookup asks; the returned details keep those
        // values rather than following later rebinds. adapterPosition is NO_POSITION while the
        // holder has no adapter position.
        val position = adapterPosition
        // A placeholder gives a null key, and details without a key cannot be selected, so only
        // loaded resources join a selection.
        val key = resource?.resourceId
        return object : ItemDetailsLookup.ItemDetails<String>() {
            override fun getPosition() = position
            override fun getSelectionKey() = key
        }
    }

    companion object {
        fun create(
            parent: ViewGroup,
            glideRequestBuilderProvider: ListGlideRequestBuilderProvider,
            drawableLoader: ViewHolderDrawableLoader,
            onResourceClicked: (ResourceLight) -> Unit
        ): TimelineViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.cloud_listitem_media_timeline, parent, false)
            return TimelineViewHolder(view, glideRequestBuilderProvider, drawableLoader, onResourceClicked)
        }
    }
}
