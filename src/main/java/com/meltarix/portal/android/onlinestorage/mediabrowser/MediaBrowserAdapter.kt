/*
 * Pages through media previews, building a video or image preview fragment for each resource in
 * its list. Callers replace the whole list through updateItems, and every page position is then
 * reported as gone, so the pager rebuilds its fragments from the new list.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.meltarix.portal.android.onlinestorage.mediabrowser.image.ImagePreviewFragment
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoPreviewFragment
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceBasic
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.MimeUtils
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.toResource

class MediaBrowserAdapter(
    fm: FragmentManager,
    private val accountId: AccountId,
    private val miniatureSize: Int
) : FragmentStatePagerAdapter(fm) {

    private val resources = ArrayList<ResourceBasic>()

    override fun getCount(): Int {
        return resources.size
    }

    override fun getItem(position: Int): Fragment {
        val resource: Resource = resources[position].toResource()
        // The mime type decides the fragment; anything not recognised as video is shown as an
        // image.
        return if (MimeUtils.isVideo(resource.mimeType)) {
            VideoPreviewFragment.newInstance(resource, miniatureSize, accountId)
        } else ImagePreviewFragment.newInstance(resource, miniatureSize, accountId)
    }

    /**
     * Returns the adapter's own list, so later updateItems calls change what callers see.
     */
    fun getItems(): List<ResourceBasic> = resources

    fun updateItems(items: List<ResourceBasic>) {
        resources.clear()
        resources.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemPosition(item: Any): Int {
        return POSITION_NONE
    }
}
