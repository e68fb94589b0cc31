/*
 * Whatever the Boolean holds, each emission empties the fragment's adapter list, clears Glide's
 * memory cache and then has the view model reload the timeline.
 */
package com.meltarix.portal.android.onlinestorage.search.stabletimeline

import androidx.lifecycle.Observer

import com.bumptech.glide.Glide

internal class TimelineReloadObserver<T>(

    private val model: TimelineViewModel,
    private val fragment: StableTimelineFragment

) : Observer<Boolean> {

    override fun onChanged(aBoolean: Boolean?) {
        fragment.adapterTimeline.submitList(null)
        Glide.get(fragment.requireContext()).clearMemory()
        model.reloadPhotoTimeline()
    }
}
