/*
 * Adapts the generic keyed selection tracker to the shares list. It supplies the adapter's shared
 * resources, without section rows, as the items, and each resource's id as its key. These keys
 * match the string keys the key provider gives the wrapped SelectionTracker.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.internal.selection;

import androidx.recyclerview.selection.SelectionTracker;

import com.meltarix.portal.android.onlinestorage.adapter.selection.KeyedSelectionTracker;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.adapter.InternalShareListAdapter;

import java.util.List;

/**
 * The selection of the shares list, by resource id.
 */
public class InternalShareListSelectionTracker extends KeyedSelectionTracker<Resource> {
    private final InternalShareListAdapter adapter;

    public InternalShareListSelectionTracker(SelectionTracker<String> tracker, InternalShareListAdapter adapter) {
        super(tracker);
        this.adapter = adapter;
    }

    @Override
    protected List<Resource> getItems() {
        // Rebuilt from the adapter on every call, so it reflects the last setList.
        return adapter.getResourcesFromShareListItems();
    }

    @Override
    protected String getKey(Resource item) {
        return item.getResourceId();
    }
}
