/*
 * Translates between adapter positions and resource-id keys for the selection library, reading the
 * adapter's current list on every call.
 */
package com.meltarix.portal.android.onlinestorage.adapter.selection;

import androidx.annotation.Nullable;
import androidx.recyclerview.selection.ItemKeyProvider;

import com.meltarix.portal.android.onlinestorage.adapter.ResourceAdapter;

/**
 * Maps the rows of a ResourceAdapter to their resource ids and back.
 */
public class ExplorerItemKeyProvider extends ItemKeyProvider<String> {
    private final ResourceAdapter adapter;

    public ExplorerItemKeyProvider(ResourceAdapter adapter) {
        // SCOPE_MAPPED promises a key for any position, shown on screen or not, which the
        // adapter's full item list can supply.
        super(SCOPE_MAPPED);
        this.adapter = adapter;
    }

    @Nullable
    @Override
    public String getKey(int position) {
        // Out-of-range positions give a null key; the reverse lookup gives -1 for an id the
        // adapter no longer holds.
        if (position < 0 || position >= adapter.getItemCount()) {
            return null;
        }
        return adapter.getItem(position).getResourceId();
    }

    @Override
    public int getPosition(String key) {
        return adapter.getPosition(key);
    }
}
