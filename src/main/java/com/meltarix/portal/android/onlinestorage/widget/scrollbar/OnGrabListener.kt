/*
 * Callbacks that CustomScrollerViewProvider forwards after it shows or hides its bubble.
 */
package com.meltarix.portal.android.onlinestorage.widget.scrollbar

/**
 * Told when the fast scroll handle is grabbed and let go.
 */
interface OnGrabListener {
    fun onHandleGrabbed()
    fun onHandleReleased()
}
