/*
 * The item details the selection library receives for a touched folder row: the adapter position,
 * plus the resource id as key. An unbound row carries no resource, so its key is null and there is
 * nothing to select.
 */
package com.meltarix.portal.android.onlinestorage.adapter.selection;

import androidx.annotation.Nullable;
import androidx.recyclerview.selection.ItemDetailsLookup;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;

/**
 * Position and key (the resource id) of a folder row; the key is null for an unbound row.
 */
public class ExplorerItemDetails extends ItemDetailsLookup.ItemDetails<String> {
    private final int position;
    @Nullable
    private final Resource resource;

    public ExplorerItemDetails(int position, @Nullable Resource resource) {
        this.position = position;
        this.resource = resource;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Nullable
    @Override
    public String getSelectionKey() {
        return resource == null ? null : resource.getResourceId();
    }
}
