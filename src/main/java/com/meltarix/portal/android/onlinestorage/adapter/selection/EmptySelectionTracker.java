/*
 * A CloudSelectionTracker that keeps no state: every read reports no selection, and writes,
 * observers and saved state are ignored. A screen can therefore run the same selection code
 * without a SelectionTracker.
 */
package com.meltarix.portal.android.onlinestorage.adapter.selection;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.selection.SelectionTracker;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;

import java.util.Collections;
import java.util.List;

/**
 * For lists where nothing can be selected (the target folder picker): every query answers "nothing selected".
 */
public class EmptySelectionTracker implements CloudSelectionTracker<Resource> {

    @Override
    public boolean isSelected(Resource item) {
        return false;
    }

    /**
     * Ignored, so a toggle never selects anything and hasSelection stays false.
     */
    @Override
    public void toggleSelection(Resource item) {
    }

    @Override
    public List<Resource> getSelectedResources() {
        return Collections.emptyList();
    }

    @Nullable
    @Override
    public Resource getSelectedResource() {
        // Null is the interface's answer for "nothing selected".
        return null;
    }

    @Override
    public int getSelectedResourcesCount() {
        return 0;
    }

    @Override
    public boolean hasSelection() {
        return false;
    }

    @Override
    public void clearSelection() {
    }

    @Override
    public void selectAll() {
    }

    @Override
    public boolean areAllItemsSelected() {
        // False even for an empty list, the same answer KeyedSelectionTracker gives when no items
        // are shown.
        return false;
    }

    /**
     * The observer is dropped and never called; a SelectionSwipeRefreshCoordinator over this
     * tracker enables pull-to-refresh once in coordinate and leaves it enabled.
     */
    @Override
    public void addObserver(SelectionTracker.SelectionObserver<String> observer) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
    }
}
