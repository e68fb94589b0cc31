/*
 * Drives the header's visibility, the sheet's lock and state, and the sheet's peek height from the
 * header's size. initPeekHeight must run first, since setCorrectPeekHeight does nothing until the
 * root is stored.
 */
package com.meltarix.portal.android.onlinestorage.shares.link

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionSwipeRefreshCoordinator

/**
 * Couples the share's header (expiry and permission text) with the list sheet lying over it: a collapsed sheet
 * shows the header, an expanded one hides it. Without a header the sheet stays expanded and locked. Pull to refresh
 * is offered only while the sheet rests.
 */
class ExternalShareHeaderCoordinator(
    private val swipeRefreshView: SwipeRefreshLayout,
    private val listContainerBehavior: LockableBottomSheetBehavior<View>,
    private val selectionSwipeRefreshCoordinator: SelectionSwipeRefreshCoordinator<*>,
    private val containerShareDetails: View
) {

    private var root: View? = null

    fun setHeaderEnabled(isEnabled: Boolean, isExpanded: Boolean) {
        // INVISIBLE rather than GONE keeps the header's height in the layout, so the peek height
        // computed from it stays the same.
        containerShareDetails.visibility = if (isEnabled) View.VISIBLE else View.INVISIBLE
        listContainerBehavior.isLocked = !isEnabled
        // isExpanded refers to the header: an expanded header needs a collapsed sheet, and a
        // disabled header always gets an expanded sheet.
        listContainerBehavior.state =
            if (isEnabled && isExpanded) BottomSheetBehavior.STATE_COLLAPSED else BottomSheetBehavior.STATE_EXPANDED
        setCorrectPeekHeight()
    }

    /** Sets the sheet's peek height once the fragment's root is laid out. */
    fun initPeekHeight(fragmentRoot: View) {
        root = fragmentRoot
        // Posted because the root's height is still zero before its first layout.
        fragmentRoot.post { setCorrectPeekHeight() }
    }

    /** The collapsed sheet starts right below the header. */
    fun setCorrectPeekHeight() {
        val height = root?.height ?: return
        // Example: a root of 1800 px and a header of 600 px give a peek of 1200; a header taller
        // than the root gives 0.
        listContainerBehavior.peekHeight = (height - containerShareDetails.height).coerceAtLeast(0)
    }

    fun enablePullToRefresh(enabled: Boolean) {
        swipeRefreshView.isEnabled = enabled
    }
}
