package com.meltarix.portal.android.onlinestorage.mediabrowser.video

/**
 * Posted when the media viewer's pager changes its scroll state (a ViewPager.SCROLL_STATE_* value); a playing video
 * pauses when a drag starts.
 */
data class ViewPagerSwipeEvent(val state: Int)
