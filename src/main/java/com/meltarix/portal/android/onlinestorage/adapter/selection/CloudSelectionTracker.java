/*
 * The selection contract shared by list screens, stated in items while observers and saved state
 * stay in the library's String-key terms. KeyedSelectionTracker backs it with a SelectionTracker,
 * and EmptySelectionTracker answers that nothing is selected.
 */
package com.meltarix.portal.android.onlinestorage.adapter.selection;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.selection.SelectionTracker;

import java.util.List;

/**
 * The selection of one list, in terms of its items rather than the String keys the selection library stores.
 */
public interface CloudSelectionTracker<T> {

    boolean isSelected(T item);

    /** Selects the item when it is not selected, deselects it otherwise. */
    void toggleSelection(T item);

    /** The selected items that the list still shows, in list order. */
    List<T> getSelectedResources();

    /** The first selected item, or null when nothing is selected. */
    @Nullable
    T getSelectedResource();

    int getSelectedResourcesCount();

    boolean hasSelection();

    void clearSelection();

    void selectAll();

    boolean areAllItemsSelected();

    /**
     * Observers get the library's key-level callbacks; for example,
     * SelectionSwipeRefreshCoordinator reads hasSelection again on each one.
     */
    void addObserver(SelectionTracker.SelectionObserver<String> observer);

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(@Nullable Bundle savedInstanceState);
}
