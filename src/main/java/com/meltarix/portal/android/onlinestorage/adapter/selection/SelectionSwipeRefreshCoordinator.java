/*
 * coordinate registers an observer that recomputes the swipe state on every selection change and
 * on restore, then applies that state once for the current selection. Each call adds another
 * observer, so coordinate belongs after the tracker exists and is called once per screen.
 */
package com.meltarix.portal.android.onlinestorage.adapter.selection;

import androidx.recyclerview.selection.SelectionTracker;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh is off while items are selected, so a drag during selection never reloads the list (and drops the
 * selection); it comes back once the selection is empty.
 */
public class SelectionSwipeRefreshCoordinator<T> {
    private final CloudSelectionTracker<T> selectionTracker;
    private final RecyclerView recyclerView;
    private final SwipeRefreshLayout swipeRefreshLayout;

    public SelectionSwipeRefreshCoordinator(CloudSelectionTracker<T> selectionTracker, RecyclerView recyclerView,
            SwipeRefreshLayout swipeRefreshLayout) {
        this.selectionTracker = selectionTracker;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public void coordinate() {
        selectionTracker.addObserver(new SelectionTracker.SelectionObserver<String>() {
            @Override
            public void onSelectionChanged() {
                update();
            }

            @Override
            public void onSelectionRestored() {
                // A selection brought back from saved state reports through this callback, and
                // handling it keeps refresh off for the restored selection.
                update();
            }
        });
        update();
    }

    private void update() {
        // When there is no refresh layout, there is nothing to toggle.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(!selectionTracker.hasSelection());
        }
    }
}
