/*
 * Replaces SwipeRefreshLayout's scroll-up check with a check on the view passed to setView. While
 * that view is visible, a pull refreshes only once the view can scroll no further up. When the
 * view is unset or not visible, the check answers false, so a pull may always start a refresh.
 */
package com.meltarix.portal.android.onlinestorage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A SwipeRefreshLayout that holds both the list and its empty view: it asks the list set with setView whether it can
 * still scroll up, so the pull only refreshes at the top of the list, whichever child is shown.
 */
public class SwipeRefreshLayoutFixedEmptyView extends SwipeRefreshLayout {
    private View view;

    public SwipeRefreshLayoutFixedEmptyView(Context context) {
        super(context);
    }

    public SwipeRefreshLayoutFixedEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setView(View view) {
        this.view = view;
    }

    @Override
    public boolean canChildScrollUp() {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            // Direction -1 means upward: the result is true while content lies above the top edge.
            return view.canScrollVertically(-1);
        }
        return false;
    }
}
