/*
 * Passes header touches to a GestureDetector that turns drags into scrollBy calls and flings into
 * fling calls on the given MessageScrollView. The detector does not handle taps, so the header
 * still gets its click.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lets drags and flings on the mail header scroll the mail; taps stay with the header's click
 * listener.
 */
class MailDetailsOnTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    MailDetailsOnTouchListener(final Context context, final MessageScrollView scrollView) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous finger position minus the current one. Dragging up by
                // 12.7 pixels scrolls by 12 after the int cast truncates, which brings lower
                // content into view.
                scrollView.scrollBy(0, (int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a downward swipe (positive velocityY) must
                // scroll toward the top.
                scrollView.fling((int) -velocityY);
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        // false on a tap, so the click listener still gets it
        return gestureDetector.onTouchEvent(event);
    }
}
