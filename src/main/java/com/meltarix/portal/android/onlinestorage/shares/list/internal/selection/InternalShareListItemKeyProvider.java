/*
 * Maps between list positions and selection keys for the shares list by asking the adapter. A
 * position yields its row's resource id, or null for a section or an out-of-range position. A key
 * yields the adapter's position for that id, or RecyclerView.NO_POSITION.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.internal.selection;

import androidx.annotation.Nullable;
import androidx.recyclerview.selection.ItemKeyProvider;

import com.meltarix.portal.android.onlinestorage.shares.list.internal.InternalShareListItem;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.adapter.InternalShareListAdapter;

/**
 * Keys of the shares list: the resource id of a shared resource row; section titles have none.
 */
public class InternalShareListItemKeyProvider extends ItemKeyProvider<String> {
    private final InternalShareListAdapter adapter;

    public InternalShareListItemKeyProvider(InternalShareListAdapter adapter) {
        // SCOPE_MAPPED tells the selection library that a key can be asked for at any position,
        // not only for rows on screen.
        super(SCOPE_MAPPED);
        this.adapter = adapter;
    }

    @Nullable
    @Override
    public String getKey(int position) {
        if (position < 0 || position >= adapter.getItemCount()) {
            return null;
        }
        InternalShareListItem item = adapter.getItem(position);
        return item instanceof InternalShareListItem.Resource
                ? ((InternalShareListItem.Resource) item).getResource().getResourceId() : null;
    }

    @Override
    public int getPosition(String key) {
        return adapter.getPosition(key);
    }
}
