/*
 * Adds a View helper that reapplies window insets on top of the padding the view had when the
 * helper was set up.
 */
package com.meltarix.portal.ui.attachment.preview

import android.graphics.Rect
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Calls [block] with each insets dispatch, together with the view's padding from before the first
 * call, so the block can add insets to the original padding instead of piling them up.
 */
fun View.doOnApplyWindowInsets(block: (View, WindowInsetsCompat, Rect) -> WindowInsetsCompat) {
    val initialPadding = Rect(paddingLeft, paddingTop, paddingRight, paddingBottom)
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets -> block(view, insets, initialPadding) }
    // If the view is already attached, a new dispatch is requested so the block runs now.
    // Otherwise the first dispatch after the view attaches runs it.
    if (ViewCompat.isAttachedToWindow(this)) {
        ViewCompat.requestApplyInsets(this)
    }
}
