/*
 * Gives the fast scroller library its handle and bubble views. The bubble is inflated invisible
 * and kept in a field, so the text view, the offset and the show and hide calls all act on that
 * one instance. Before provideBubbleView runs, those calls see null and do nothing or return 0.
 */
package com.meltarix.portal.android.onlinestorage.widget.scrollbar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.futuremind.recyclerviewfastscroll.ScrollerViewProvider
import com.meltarix.portal.android.onlinestorage.module.R

/**
 * The fast scroll handle of the lists, with a bubble from the given layout (whose root is the TextView that shows the
 * section title) that is only shown while the handle is held.
 */
class CustomScrollerViewProvider(
        private val onGrabListener: OnGrabListener?,
        @LayoutRes private val bubbleLayoutId: Int = R.layout.cloud_timeline_scroll_bubble_view
) : ScrollerViewProvider() {

    private var bubble: TextView? = null

    override fun provideHandleView(container: ViewGroup): View =
            LayoutInflater.from(container.context).inflate(R.layout.cloud_scroll_handle, container, false)

    override fun provideBubbleView(container: ViewGroup): View {
        // The cast needs the layout's root to be a TextView; any other root throws
        // ClassCastException.
        val view = LayoutInflater.from(container.context).inflate(bubbleLayoutId, container, false) as TextView
        view.visibility = View.INVISIBLE
        bubble = view
        return view
    }

    override fun provideBubbleTextView(): TextView? = bubble

    /**
     * Half the bubble's height: a 48 px bubble gives 24, and before layout the height and the
     * result are 0.
     */
    override fun getBubbleOffset(): Int = bubble?.height?.div(2) ?: 0

    override fun onHandleGrabbed() {
        // The bubble is shown first, then the optional listener is told.
        bubble?.visibility = View.VISIBLE
        onGrabListener?.onHandleGrabbed()
    }

    override fun onHandleReleased() {
        bubble?.visibility = View.INVISIBLE
        onGrabListener?.onHandleReleased()
    }
}
