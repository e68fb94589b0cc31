/*
 * Wraps ViewPager so that one flag decides whether it handles touch. When the flag is false, both
 * interception and the pager's own touch handling return false, and the gesture stays with the
 * child views.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * The media viewer's pager; paging by swipe can be switched off while an image is zoomed, so a drag pans it instead.
 */
class MediaViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private var swipeEnabled = true

    fun setSwipeEnabled(enabled: Boolean) {
        swipeEnabled = enabled
    }

    /**
     * With swipe off, the short-circuit means super is never called, so the pager never sees the
     * gesture.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = swipeEnabled && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = swipeEnabled && super.onTouchEvent(ev)
}
