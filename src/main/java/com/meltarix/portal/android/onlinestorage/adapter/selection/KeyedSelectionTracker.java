/*
 * Answers item-level questions by mapping each item through getKey and asking the wrapped tracker.
 * getItems limits the item results to what the list shows, which is why selected lists and the
 * first selected item follow list order. Writes go straight to the tracker, which notifies its
 * observers. Keys must be unique per item and equal to the keys the library's key provider hands
 * out.
 */
package com.meltarix.portal.android.onlinestorage.adapter.selection;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.selection.SelectionTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * A CloudSelectionTracker over the selection library's tracker: subclasses name the items the list shows and the key
 * of each item.
 */
public abstract class KeyedSelectionTracker<T> implements CloudSelectionTracker<T> {
    protected final SelectionTracker<String> tracker;

    protected KeyedSelectionTracker(SelectionTracker<String> tracker) {
        this.tracker = tracker;
    }

    /** The items the list shows now; items that are not selectable may be left out. */
    protected abstract List<T> getItems();

    protected abstract String getKey(T item);

    @Override
    public boolean isSelected(T item) {
        // A null item answers false without calling getKey.
        return item != null && tracker.isSelected(getKey(item));
    }

    @Override
    public void toggleSelection(T item) {
        String key = getKey(item);
        if (tracker.isSelected(key)) {
            tracker.deselect(key);
        } else {
            tracker.select(key);
        }
    }

    @Override
    public List<T> getSelectedResources() {
        List<T> selected = new ArrayList<>();
        for (T item : getItems()) {
            if (tracker.isSelected(getKey(item))) {
                selected.add(item);
            }
        }
        return selected;
    }

    @Nullable
    @Override
    public T getSelectedResource() {
        List<T> selected = getSelectedResources();
        return selected.isEmpty() ? null : selected.get(0);
    }

    @Override
    public int getSelectedResourcesCount() {
        // Counts every stored key, including keys of items that getItems leaves out, so the count
        // can exceed getSelectedResources().size().
        return tracker.getSelection().size();
    }

    @Override
    public boolean hasSelection() {
        return tracker.hasSelection();
    }

    @Override
    public void clearSelection() {
        tracker.clearSelection();
    }

    @Override
    public void selectAll() {
        List<String> keys = new ArrayList<>();
        for (T item : getItems()) {
            keys.add(getKey(item));
        }
        // All keys go to the tracker in one call; keys that are already selected stay selected.
        tracker.setItemsSelected(keys, true);
    }

    @Override
    public boolean areAllItemsSelected() {
        List<T> items = getItems();
        // An empty list gives false. With 3 shown items, 2 of them selected and one stored key for
        // a row no longer shown, getSelectedResources gives 2, which is not 3, so the result is
        // false.
        return !items.isEmpty() && getSelectedResources().size() == items.size();
    }

    @Override
    public void addObserver(SelectionTracker.SelectionObserver<String> observer) {
        tracker.addObserver(observer);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        tracker.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        tracker.onRestoreInstanceState(savedInstanceState);
    }
}
