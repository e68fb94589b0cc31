/*
 * Keeps a CoordinatorLayout child, typically a floating button, clear of a Snackbar and hides it
 * on vertical nested scrolling. While a Snackbar is attached, the dependency callbacks raise the
 * child by the Snackbar's visible height and store that offset in translationY. Nested scroll
 * callbacks slide the child down by distanceFromBottomBorder on positive consumed scroll, and back
 * up to the stored offset on negative. onLayoutChild must run before a slide-down for that
 * distance to be non-zero. Each slide cancels any running animation first, so only one animator
 * drives the view at a time.
 */
package com.meltarix.portal.ui.maildetails.helper

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

import com.google.android.material.animation.AnimationUtils
import com.google.android.material.snackbar.Snackbar

import kotlin.math.min

class HideFabOnScrollBehavior<V : View> : CoordinatorLayout.Behavior<V> {

    /**
     * Direction of the last slide; it starts visible, so the first positive scroll hides the
     * child.
     */
    private var currentState: Int = STATE_VISIBLE
    private var currentAnimator: ViewPropertyAnimator? = null
    /**
     * Resting offset while a Snackbar is shown: 0 or negative, and the target for slideUp.
     */
    private var translationY: Float = 0f
    /**
     * Downward distance that moves the child fully past the bottom edge; 0 until the first layout.
     */
    private var distanceFromBottomBorder = 0

    constructor() : super() {
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: V, dependency: View): Boolean =
        dependency is Snackbar.SnackbarLayout

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: V,
        dependency: View
    ): Boolean {
        return if (dependency is Snackbar.SnackbarLayout) {
            // Example: a 150 px Snackbar at translationY 0 gives min(0, -150) = -150, so the child
            // rises 150 px. While the Snackbar slides in at translationY 150, the value is 0. The
            // min keeps the result from going positive.
            translationY = min(
                0f,
                dependency.translationY - dependency.height
            )
            child.translationY = translationY
            true
        } else {
            false
        }
    }

    override fun onDependentViewRemoved(parent: CoordinatorLayout, child: V, dependency: View) {
        // Resets the stored offset too, so a later slideUp returns the child to its normal spot
        // and not the old Snackbar height.
        translationY = 0f
        child.translationY = 0f
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        nestedScrollAxes: Int,
        type: Int
    ): Boolean {
        // Exact equality, so only a vertical-only scroll is accepted and all later nested scroll
        // callbacks depend on it.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        // Example: measured height 56 px plus bottom margin 16 px gives 72 px. Layout params
        // without margins count as 0.
        distanceFromBottomBorder =
            child.measuredHeight + ((child.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)

        return super.onLayoutChild(parent, child, layoutDirection)
    }

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int
    ) {
        // The state checks stop repeated scroll events in the same direction from restarting the
        // animation.
        if (currentState != STATE_GONE && dyConsumed > 0) {
            slideDown(child)
        } else if (currentState != STATE_VISIBLE && dyConsumed < 0) {
            slideUp(child)
        }
    }

    private fun slideUp(child: V) {
        // Cancelling first stops an unfinished slide-down from fighting this one.
        currentAnimator?.let { animator ->
            animator.cancel()
            child.clearAnimation()
        }
        currentState = STATE_VISIBLE
        // The target is the Snackbar offset, so the child comes back above a visible Snackbar.
        animateChildTo(
            child,
            translationY.toInt(),
            FAB_SLIDE_UP_DURATION,
            AnimationUtils.LINEAR_OUT_SLOW_IN_INTERPOLATOR
        )
    }

    private fun slideDown(child: V) {
        currentAnimator?.let { animator ->
            animator.cancel()
            child.clearAnimation()
        }
        currentState = STATE_GONE
        animateChildTo(
            child,
            distanceFromBottomBorder,
            FAB_SLIDE_DOWN_DURATION,
            AnimationUtils.FAST_OUT_LINEAR_IN_INTERPOLATOR
        )
    }

    private fun animateChildTo(child: V, targetY: Int, duration: Long, interpolator: TimeInterpolator) {
        // ViewPropertyAnimator starts on its own. The end listener clears the reference, so a
        // finished animation is never cancelled again.
        currentAnimator = child.animate()
            .translationY(targetY.toFloat())
            .setInterpolator(interpolator)
            .setDuration(duration)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    currentAnimator = null
                }
            })
    }

    companion object {
        /**
         * Only these two states exist. Neither is tied to View visibility; the child is only
         * translated.
         */
        private const val STATE_GONE = 1
        private const val STATE_VISIBLE = 2
        private const val FAB_SLIDE_UP_DURATION = 225L
        private const val FAB_SLIDE_DOWN_DURATION = 175L
    }
}
