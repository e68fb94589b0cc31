/*
 * Contract between a scrolling view and observers that add and remove ScrollListener instances to
 * follow its vertical position.
 */
package com.meltarix.portal.ui.maildetails;

/**
 * A scrolling view that reports its scroll position.
 */
public interface ScrollNotifier {

    /** Told the new vertical scroll position. */
    interface ScrollListener {
        void onNotifierScroll(int y);
    }

    void addScrollListener(ScrollListener listener);

    void removeScrollListener(ScrollListener listener);
}
