/*
 * Binds KeyedSelectionTracker to a ResourceAdapter: the items are a snapshot of the adapter's
 * list, and each key is the resource id. That is the same key ExplorerItemKeyProvider and
 * ExplorerItemDetails give the library, so the stored keys and the shown items match.
 */
package com.meltarix.portal.android.onlinestorage.adapter.selection;

import androidx.recyclerview.selection.SelectionTracker;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.adapter.ResourceAdapter;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;

import java.util.List;

/**
 * The selection of a folder list: keys are resource ids.
 */
public class ExplorerSelectionTracker extends KeyedSelectionTracker<Resource> {
    private final ResourceAdapter adapter;

    public ExplorerSelectionTracker(SelectionTracker<String> tracker, ResourceAdapter adapter, RecyclerView recyclerView) {
        super(tracker);
        this.adapter = adapter;
    }

    @Override
    protected List<Resource> getItems() {
        return adapter.getItems();
    }

    @Override
    protected String getKey(Resource item) {
        return item.getResourceId();
    }
}
