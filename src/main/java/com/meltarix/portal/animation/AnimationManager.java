/*
 * Holds a static helper that starts an endless spin on a view; the private constructor keeps the
 * class from being instantiated.
 */
package com.meltarix.portal.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * Animations shared by several screens.
 */
public final class AnimationManager {

    private static final long ROTATION_DURATION_MS = 1000L;

    private AnimationManager() {
    }

    /** Spins the view around its centre until its animation is cleared (progress spinners). */
    public static void performIndeterminateRotation(final Context context, final View view) {
        // Pivot values of 0.5 relative to the view itself put the pivot at the view's centre; each
        // turn takes one second.
        final RotateAnimation rotation = new RotateAnimation(0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(ROTATION_DURATION_MS);
        rotation.setRepeatCount(Animation.INFINITE);
        // Linear timing keeps the speed even, so the joins between repeats do not slow the spin.
        rotation.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotation);
    }
}
