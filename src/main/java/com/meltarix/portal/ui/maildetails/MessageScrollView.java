/*
 * Vertical scroll container that passes its scroll offset to registered listeners and lets
 * horizontal drags over the inner scrollable view reach that view instead of taking them. Both the
 * inner and the non-interceptable views must be set for the drag rule to apply; until then it
 * behaves like a plain NestedScrollView.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * The scroll container of an opened mail (header, body web view, attachments). It reports its scroll position and
 * leaves horizontal gestures on the body to the web view (wide mails scroll sideways).
 */
public class MessageScrollView extends NestedScrollView implements ScrollNotifier {

    private final List<ScrollListener> listeners = new ArrayList<>();
    private View innerScrollableView;
    private View nonInterceptableView;
    private float downX;
    private float downY;

    public MessageScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addScrollListener(final ScrollListener listener) {
        // Duplicates are ignored, so each listener gets one call per scroll change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeScrollListener(final ScrollListener listener) {
        listeners.remove(listener);
    }

    /** The view inside that scrolls on its own (the body). */
    public void setInnerScrollableView(final View view) {
        innerScrollableView = view;
    }

    /** The view whose touches outside the body are always scrolled by this view. */
    public void setNonInterseptableView(final View view) {
        nonInterceptableView = view;
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Iterates over a copy so a listener may add or remove listeners during the callback
        // without a ConcurrentModificationException; t is the new vertical offset.
        for (final ScrollListener listener : new ArrayList<>(listeners)) {
            listener.onNotifierScroll(t);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The down point is the origin for the drag direction test on later move events.
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && isOnInnerView(event)
            && Math.abs(event.getX() - downX) > Math.abs(event.getY() - downY)) {
            // Horizontal movement dominates, e.g. dx 40 against dy 10, so this view declines and
            // the inner view keeps the gesture.
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    private boolean isOnInnerView(final MotionEvent event) {
        if (innerScrollableView == null || nonInterceptableView == null) {
            return false;
        }
        final Rect rect = new Rect();
        innerScrollableView.getDrawingRect(rect);
        offsetDescendantRectToMyCoords(innerScrollableView, rect);
        // The event is in visible coordinates while the rect is in content coordinates, so scrollY
        // is added: scrolled by 300, a touch at y 100 is tested at 400.
        return rect.contains((int) event.getX(), (int) event.getY() + getScrollY());
    }
}
