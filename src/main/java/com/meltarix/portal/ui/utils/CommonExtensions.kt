/*
 * Registers a callback on an AnimatedVectorDrawable through the compat API, so the given action
 * runs when an animation of that drawable ends.
 */
package com.meltarix.portal.ui.utils

import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable

import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

fun AnimatedVectorDrawable.doOnAnimationEnd(action: () -> Unit) {
    AnimatedVectorDrawableCompat.registerAnimationCallback(
        this,
        object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable?) {
                super.onAnimationEnd(drawable)
                // The callback is never unregistered, so the action runs again each time the
                // drawable finishes an animation.
                action()
            }
        }
    )
}
