/*
 * Moves a Toolbar inside a CoordinatorLayout in response to a Snackbar or an AppBarLayout: it
 * lifts the toolbar above a showing snackbar, shifts it in proportion to the app bar's position,
 * and resets it when the dependency is removed.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;

public class ToolbarBehavior extends CoordinatorLayout.Behavior<Toolbar> {
    /**
     * The (Context, AttributeSet) constructor lets the behavior be set from layout XML; both
     * arguments are ignored.
     */
    public ToolbarBehavior(Context context, AttributeSet attrs) {
    }

    @Override
    public boolean layoutDependsOn(
            CoordinatorLayout parent, Toolbar child, View dependency
    ) {
        return dependency instanceof Snackbar.SnackbarLayout
                || dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(
            CoordinatorLayout parent,
            Toolbar toolbar,
            View dependency
    ) {
        if (dependency instanceof Snackbar.SnackbarLayout) {
            // Example: a snackbar 100 px tall at translation 0 gives -100, lifting the toolbar
            // fully above it; at translation 40 it gives -60; min keeps the value at or below 0.
            float translationY = Math.min(
                    0,
                    dependency.getTranslationY() - dependency.getHeight()
            );
            toolbar.setTranslationY(translationY);
        } else {
            int bottomMargin = ((CoordinatorLayout.LayoutParams) toolbar.getLayoutParams()).bottomMargin;
            // Example: an app bar 200 px tall at y -100 gives ratio -0.5; with toolbar height 56
            // and bottom margin 8 the toolbar moves 32 px down.
            float ratio = dependency.getY() / dependency.getHeight();
            float translationY = -(toolbar.getHeight() + bottomMargin) * ratio;
            toolbar.setTranslationY(translationY);
        }
        // Returning true tells CoordinatorLayout the child's position changed.
        return true;
    }

    @Override
    public void onDependentViewRemoved(
            CoordinatorLayout parent, Toolbar child, View dependency
    ) {
        child.setTranslationY(0);
    }
}
