/*
 * Builds a synthetic ACTION_UP at 0,0, stamped with the current time, and sends it through the
 * view's touch dispatch so a gesture in progress there ends.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * Sends a view a made-up touch event, e.g. to end a drag on the fast scroller when the list
 * changes under the finger.
 */
public final class TouchEventDispatcher {

    private TouchEventDispatcher() {
    }

    public static void actionUp(View view) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0f, 0f, 0);
        try {
            view.dispatchTouchEvent(event);
        } finally {
            // Obtained events come from a pool, so the event is recycled even if dispatch throws.
            event.recycle();
        }
    }
}
