/*
 * Shows a flat list of section titles and shared resource rows in a RecyclerView. setList copies
 * the rows into the adapter's own list, and getItemViewType splits them into two view types.
 * Section rows get a plain inflated title view. All other rows get a holder from the given
 * ViewHolderCreator, bound with the resource and with whether the SelectionChecker reports it
 * selected. getPosition and getResourcesFromShareListItems let the selection classes map between
 * positions, resource ids and resources.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.internal.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.adapter.AbstractResourceViewHolder;
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionChecker;
import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.shares.list.internal.InternalShareListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The user's shares: section titles and shared resource rows, the rows marked when selected.
 */
public class InternalShareListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_SECTION = 0;
    private static final int TYPE_RESOURCE = 1;

    private final ListGlideRequestBuilderProvider glideRequestBuilderProvider;
    private final ViewHolderCreator<? extends AbstractResourceViewHolder> viewHolderCreator;
    private final SelectionChecker<InternalShareListItem> selectionChecker;
    private final List<InternalShareListItem> items = new ArrayList<>();

    public InternalShareListAdapter(ListGlideRequestBuilderProvider glideRequestBuilderProvider,
            ViewHolderCreator<? extends AbstractResourceViewHolder> viewHolderCreator,
            SelectionChecker<InternalShareListItem> selectionChecker) {
        this.glideRequestBuilderProvider = glideRequestBuilderProvider;
        this.viewHolderCreator = viewHolderCreator;
        this.selectionChecker = selectionChecker;
    }

    /**
     * Replaces all rows with a copy of the given list, so later changes to the caller's list are
     * not seen until setList is called again. Null leaves the list empty. Every row is redrawn.
     */
    public void setList(List<InternalShareListItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<InternalShareListItem> getItems() {
        // A read-only view of the adapter's own list, so it also shows the rows of later setList
        // calls.
        return Collections.unmodifiableList(items);
    }

    public InternalShareListItem getItem(int position) {
        return items.get(position);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /** The shared resources of the list, without the section titles. */
    public List<Resource> getResourcesFromShareListItems() {
        List<Resource> resources = new ArrayList<>();
        for (InternalShareListItem item : items) {
            if (item instanceof InternalShareListItem.Resource) {
                resources.add(((InternalShareListItem.Resource) item).getResource());
            }
        }
        return resources;
    }

    /** The position of the shared resource with this id, or -1. */
    public int getPosition(String resourceId) {
        // Scans from the top, skips section rows and returns the first resource row whose id
        // matches. For [Section, r1, r2], the id of r2 gives 2.
        for (int i = 0; i < items.size(); i++) {
            InternalShareListItem item = items.get(i);
            if (item instanceof InternalShareListItem.Resource
                    && ((InternalShareListItem.Resource) item).getResource().getResourceId().equals(resourceId)) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    @Override
    public int getItemViewType(int position) {
        // Everything that is not a Section is treated as a resource row, and onBindViewHolder
        // casts it to Resource on that basis.
        return items.get(position) instanceof InternalShareListItem.Section ? TYPE_SECTION : TYPE_RESOURCE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass. The
            // layout's root must be a TextView because onBindViewHolder casts itemView to one.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cloud_share_list_section, parent, false)) {
            };
        }
        return viewHolderCreator.create(parent, glideRequestBuilderProvider);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        InternalShareListItem item = items.get(position);
        // Section rows put their title in the TextView root. Other rows come from
        // viewHolderCreator, whose type bound makes them AbstractResourceViewHolder, and are bound
        // with the resource and its current selection.
        if (item instanceof InternalShareListItem.Section) {
            ((TextView) holder.itemView).setText(((InternalShareListItem.Section) item).getTitle());
        } else {
            ((AbstractResourceViewHolder) holder).bind(((InternalShareListItem.Resource) item).getResource(),
                    selectionChecker.isSelected(item));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
