/*
 * Extends BottomSheetBehavior by refusing touches and nested scrolls while isLocked is set, so
 * drags and flings never start; setting the sheet's state from code does not go through these
 * methods.
 */
package com.meltarix.portal.android.onlinestorage.shares.link

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * A bottom sheet behaviour that can be locked: while locked, the user can neither drag nor fling the sheet; the
 * app still moves it by setting its state.
 */
class LockableBottomSheetBehavior<V : View> : BottomSheetBehavior<V> {

    constructor() : super()

    /**
     * Needed to attach the behaviour from a layout file's attributes.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    var isLocked = false

    /**
     * Short-circuits: while the sheet is locked, the parent behaviour is never asked, so a drag
     * cannot begin.
     */
    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean =
        !isLocked && super.onInterceptTouchEvent(parent, child, event)

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean =
        !isLocked && super.onTouchEvent(parent, child, event)

    /**
     * Keeps scrolling content inside the sheet from dragging the sheet while it is locked.
     */
    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean = !isLocked && super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type)
}
