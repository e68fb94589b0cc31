/*
 * Animates the ActionBarDrawerToggle's arrow drawable over 300 ms, between progress 0, the burger,
 * and progress 1, the arrow. Going to the arrow first locks the drawer closed, and only when the
 * animation ends does it switch the toggle to the up button. Going back unlocks the drawer and
 * enables the indicator again before animating.
 */
package com.meltarix.portal.animation;

import android.animation.ValueAnimator;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Turns the toolbar's burger icon into a back arrow and back, animated. With the arrow the drawer is locked shut.
 */
public final class BurgerAnimationConductor {

    private static final long DURATION_MS = 300L;

    private BurgerAnimationConductor() {
    }

    public static void animateToArrow(final ActionBar actionBar, final DrawerLayout drawerLayout,
                                      final ActionBarDrawerToggle toggle) {
        // The lock is set before the animation starts, so the drawer cannot be swiped open while
        // the icon turns.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        animate(toggle, 0f, 1f, () -> {
            toggle.setDrawerIndicatorEnabled(false);
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        });
    }

    public static void animateToBurger(final DrawerLayout drawerLayout, final ActionBarDrawerToggle toggle) {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        toggle.setDrawerIndicatorEnabled(true);
        animate(toggle, 1f, 0f, null);
    }

    private static void animate(final ActionBarDrawerToggle toggle, final float from, final float to, final Runnable onEnd) {
        // Without a toggle nothing animates, but the end action still runs at once, so the up
        // button is still enabled.
        if (toggle == null) {
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(DURATION_MS);
        // Each frame copies the animated float into the arrow drawable. At the halfway time of
        // animateToArrow the value is 0.5.
        animator.addUpdateListener(animation ->
            toggle.getDrawerArrowDrawable().setProgress((float) animation.getAnimatedValue()));
        if (onEnd != null) {
            animator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final android.animation.Animator animation) {
                    onEnd.run();
                }
            });
        }
        animator.start();
    }
}
