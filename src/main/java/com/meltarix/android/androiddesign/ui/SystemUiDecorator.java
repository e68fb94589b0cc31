/*
 * Sets layout flags on a window's decor view so content is laid out behind the status and
 * navigation bars. The new flags are OR-ed onto the current value, so flags already set are kept.
 */
package com.meltarix.android.androiddesign.ui;

import android.view.View;

/**
 * Lets a screen draw behind the status and navigation bars while the bars stay visible.
 */
public final class SystemUiDecorator {

    private SystemUiDecorator() {
    }

    public static void prepareForFullScreen(View decorView) {
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }
}
