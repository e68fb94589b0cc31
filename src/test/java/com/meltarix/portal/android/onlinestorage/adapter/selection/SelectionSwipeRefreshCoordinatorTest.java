/*
 * Builds a real RecyclerView with a three-item adapter and a key provider that maps each item to
 * itself. Its SelectionTracker is wrapped in a KeyedSelectionTracker, and the coordinator links
 * the tracker to a SwipeRefreshLayout. Tests act only through the tracker and check both the
 * reported selection and the layout's enabled state. The coordinator therefore has to follow every
 * kind of change: toggle, select all, clear and restore.
 */
package com.meltarix.portal.android.onlinestorage.adapter.selection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.selection.ItemKeyProvider;
import androidx.recyclerview.selection.SelectionTracker;
import androidx.recyclerview.selection.StorageStrategy;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

/**
 * A list's selection in terms of its items, and pull-to-refresh switched off while something is selected.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectionSwipeRefreshCoordinatorTest {
    /**
     * Items are their own keys, so a key's position is its index in this list.
     */
    private final List<String> items = Arrays.asList("a", "b", "c");
    private KeyedSelectionTracker<String> tracker;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Holders are blank views, since only the item count and keys matter here.
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        // The mapped scope requires a position for any key, not just visible ones; indexOf gives
        // -1 for an unknown key.
        ItemKeyProvider<String> keyProvider = new ItemKeyProvider<String>(ItemKeyProvider.SCOPE_MAPPED) {
            @Override
            public String getKey(int position) {
                return items.get(position);
            }

            @Override
            public int getPosition(String key) {
                return items.indexOf(key);
            }
        };
        SelectionTracker<String> selection = new SelectionTracker.Builder<>("test", recyclerView, keyProvider,
                new SelectionItemDetailsLookup(recyclerView), StorageStrategy.createStringStorage()).build();
        tracker = new KeyedSelectionTracker<String>(selection) {
            @Override
            protected List<String> getItems() {
                return items;
            }

            @Override
            protected String getKey(String item) {
                return item;
            }
        };
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        // coordinate is what makes the layout follow the selection; refresh starts enabled.
        new SelectionSwipeRefreshCoordinator<>(tracker, recyclerView, swipeRefreshLayout).coordinate();
    }

    @Test
    public void refreshIsOffWhileItemsAreSelected() {
        assertTrue(swipeRefreshLayout.isEnabled());
        tracker.toggleSelection("b");
        assertFalse(swipeRefreshLayout.isEnabled());
        // Toggling the same key again empties the selection, and refresh comes back on.
        tracker.toggleSelection("b");
        assertTrue(swipeRefreshLayout.isEnabled());
    }

    @Test
    public void selectionIsReportedInListOrderAndSurvivesSavedState() {
        tracker.toggleSelection("c");
        tracker.toggleSelection("a");
        // Selected c then a, but reported as [a, c] in list order. getSelectedResource gives the
        // first in that order.
        assertEquals(Arrays.asList("a", "c"), tracker.getSelectedResources());
        assertEquals("a", tracker.getSelectedResource());
        assertFalse(tracker.areAllItemsSelected());
        // selectAll covers all three items, so areAllItemsSelected becomes true.
        tracker.selectAll();
        assertTrue(tracker.areAllItemsSelected());

        Bundle state = new Bundle();
        tracker.onSaveInstanceState(state);
        // Clearing turns refresh back on before the restore.
        tracker.clearSelection();
        assertTrue(swipeRefreshLayout.isEnabled());
        // Restoring brings back all three keys and must turn refresh off just as a toggle does.
        tracker.onRestoreInstanceState(state);
        assertEquals(3, tracker.getSelectedResourcesCount());
        assertFalse(swipeRefreshLayout.isEnabled());
    }
}
