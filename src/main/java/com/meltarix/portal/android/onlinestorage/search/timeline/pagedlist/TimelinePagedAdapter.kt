/*
 * Turns a paged list of timeline items into RecyclerView rows of three kinds: a section header
 * with a status area, a plain section header, and a media tile. getItemViewType picks the kind
 * from the item's type, its position and timelineType. onCreateViewHolder and onBindViewHolder
 * switch on the same constants, so all three must change together. The adapter also feeds Glide
 * preloading with resource thumbnails, gated by preloadEnabled, and gives the fast-scroll bubble a
 * month-and-year title for any position.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist

import android.text.TextUtils
import android.text.format.DateFormat
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder
import com.futuremind.recyclerviewfastscroll.SectionTitleProvider
import com.meltarix.portal.android.onlinestorage.adapter.OnRecycleListener
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionChecker
import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineType
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging.PagedAdapter

import java.util.Date

import timber.log.Timber

class TimelinePagedAdapter(
    private val timelineViewHolderCreator: ViewHolderCreator<TimelineViewHolder>,
    private val viewHolderDrawableLoader: ViewHolderDrawableLoader,
    private val listGlideRequestBuilderProvider: ListGlideRequestBuilderProvider,
    private val timelineSelectionChecker: SelectionChecker<TimelineItem>,
    private val onCloudClickedListener: TimelineSectionWithStatusViewHolder.OnCloudClickedListener,
    private val timelineType: TimelineType
) : PagedAdapter<TimelineItem>(RESOURCE_COMPARATOR), ListPreloader.PreloadModelProvider<ResourceLight>, SectionTitleProvider {
    /**
     * When false, getPreloadItems returns an empty list and getPreloadRequestBuilder returns null,
     * so no thumbnails are preloaded; it can be switched at any time.
     */
    var preloadEnabled: Boolean = true

    companion object {
        private const val VIEW_TYPE_MEDIA = 0
        private const val VIEW_TYPE_SECTION = 1
        private const val VIEW_TYPE_SECTION_WITH_STATUS = 2

        /**
         * An old placeholder matches any new item, so when a page arrives DiffUtil treats each
         * filled-in row as a change of the same row rather than a removal plus an insertion.
         * Resources match by resourceId even when other fields differ. Anything else matches only
         * on equality.
         */
        val RESOURCE_COMPARATOR = object : DiffUtil.ItemCallback<TimelineItem>() {
            override fun areItemsTheSame(oldItem: TimelineItem, newItem: TimelineItem): Boolean {
                return when {
                    oldItem is TimelineItem.Placeholder -> {
                        // placeholders can always be replaced
                        true
                    }
                    oldItem is TimelineItem.Resource && newItem is TimelineItem.Resource -> {
                        oldItem.resource.resourceId == newItem.resource.resourceId
                    }
                    else -> oldItem == newItem
                }
            }

            override fun areContentsTheSame(oldItem: TimelineItem, newItem: TimelineItem): Boolean {
                return oldItem == newItem
            }

            // The new item is handed on as the payload, but the payload overload of
            // onBindViewHolder ignores it.
            override fun getChangePayload(oldItem: TimelineItem, newItem: TimelineItem): Any? {
                return newItem
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_TYPE_SECTION_WITH_STATUS -> {
                (holder as TimelineSectionWithStatusViewHolder).bind(getItem(position) as TimelineItem.Section)
            }
            VIEW_TYPE_SECTION -> {
                (holder as TimelineSectionViewHolder).bind(getItem(position) as TimelineItem.Section)
            }
            VIEW_TYPE_MEDIA -> {
                // Selection is looked up on each bind, so a row shows a changed selection state
                // only after it is rebound.
                val selected = timelineSelectionChecker.isSelected(getItem(position))
                (holder as TimelineViewHolder).bind(getItem(position), selected)
            }
        }
    }

    /**
     * Payloads are not read; every partial change rebinds the whole row through the two-argument
     * overload.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        onBindViewHolder(holder, position)
    }

    /**
     * Holders that hold image requests release them through the shared provider before the base
     * class recycles them.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is OnRecycleListener) {
            holder.onRecycle(listGlideRequestBuilderProvider)
        }

        super.onViewRecycled(holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_MEDIA -> {
                timelineViewHolderCreator.create(parent, listGlideRequestBuilderProvider, viewHolderDrawableLoader)
            }
            VIEW_TYPE_SECTION -> {
                TimelineSectionViewHolder.create(parent)
            }
            VIEW_TYPE_SECTION_WITH_STATUS -> {
                TimelineSectionWithStatusViewHolder.create(parent, onCloudClickedListener)
            }
            else -> throw IllegalArgumentException("unknown view type $viewType")
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only a Section at position 0 of a TIMELINE_REGULAR timeline gets the status header; the
        // same section at position 0 of another timeline type, or at position 5, is a plain
        // header. Placeholders fall through to VIEW_TYPE_MEDIA and are bound by the media holder.
        return if (position == 0 && getItem(position) is TimelineItem.Section && timelineType == TimelineType.TIMELINE_REGULAR) {
            VIEW_TYPE_SECTION_WITH_STATUS
        } else if (getItem(position) is TimelineItem.Section) {
            VIEW_TYPE_SECTION
        } else {
            VIEW_TYPE_MEDIA
        }
    }

    /**
     * Resources use the hash of their resourceId, while sections and placeholders use their
     * timestamp. Any other case gives NO_ID.
     */
    override fun getItemId(position: Int): Long {
        return when (val timelineItem = getItem(position)) {
            is TimelineItem.Resource -> timelineItem.resource.resourceId.hashCode().toLong()
            is TimelineItem.Section -> timelineItem.timestamp
            is TimelineItem.Placeholder -> timelineItem.timestamp
            else -> RecyclerView.NO_ID
        }
    }

    /**
     * Keeps list order and skips sections and placeholders. Returns an empty list when no list has
     * been submitted.
     */
    fun getLoadedResources(): List<ResourceLight> {
        val resources = mutableListOf<ResourceLight>()
        currentList?.forEach { timelineItem ->
            if (timelineItem is TimelineItem.Resource) {
                resources.add(timelineItem.resource)
            }
        }
        return resources
    }

    /**
     * The returned index is an adapter position, which counts section rows. It is -1 when the id
     * is absent or there is no list.
     */
    fun getPosition(resourceId: String): Int {
        currentList?.forEachIndexed { index, timelineItem ->
            if (timelineItem is TimelineItem.Resource && resourceId == timelineItem.resource.resourceId) {
                return index
            }
        }

        return -1
    }

    override fun getSectionTitle(position: Int): String {
        val item = getItem(position)
        // Resources are dated by creation time, sections and placeholders by their own timestamp.
        // When there is no timestamp, the current time is used and an error is logged, so the
        // bubble still shows a title.
        val timeStampFromItem: Long? = when (item) {
            is TimelineItem.Resource -> item.resource.creationMillis
            is TimelineItem.Section -> item.timestamp
            is TimelineItem.Placeholder -> item.timestamp
            else -> null
        }
        val validatedTimeStamp: Long = timeStampFromItem ?: run {
            Timber.e("Item was == null. Cannot generate date for it")
            System.currentTimeMillis()
        }
        // Produces an abbreviated month name and a four-digit year, in the device's default locale
        // and time zone.
        val monthNameToShowInScrollbar = DateFormat.format("MMM yyyy", Date(validatedTimeStamp)).toString()
        return monthNameToShowInScrollbar
    }

    /**
     * Returns at most one model: the resource at this position, and only if it has a non-empty
     * thumbnail URI. Sections and placeholders give an empty list.
     */
    override fun getPreloadItems(position: Int): MutableList<ResourceLight> {
        var resources: MutableList<ResourceLight> = mutableListOf()

        val currentPagedList = currentList
        if (preloadEnabled && currentPagedList != null) {
            val timelineItem = currentPagedList[position]
            if (timelineItem is TimelineItem.Resource) {
                val resource = timelineItem.resource
                val thumbnailUri = resource.thumbnailUri
                if (!thumbnailUri.isNullOrEmpty()) {
                    resources = mutableListOf(resource)
                } else {
                    Timber.w("Image or Video without thumbnail: %s", resource.name)
                }
            }
        }
        return resources
    }

    /**
     * Repeats the thumbnail check because Glide may ask for a builder after preloadEnabled was
     * switched off.
     */
    override fun getPreloadRequestBuilder(item: ResourceLight): RequestBuilder<*>? {
        return if (preloadEnabled && !TextUtils.isEmpty(item.thumbnailUri)) {
            listGlideRequestBuilderProvider.provideGlideRequestBuilderWithLowResThumbnail(item.toResource(), true)
        } else {
            null
        }
    }
}
