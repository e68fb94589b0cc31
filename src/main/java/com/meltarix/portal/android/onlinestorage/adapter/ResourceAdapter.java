/*
 * Backs a RecyclerView of folder resources. setList replaces the whole list, onCreateViewHolder
 * hands inflation to the ViewHolderCreator, and onBindViewHolder passes each resource along with
 * its selection state from the SelectionChecker. One thumbnail request provider serves new
 * holders, recycled holders and Glide's preloader; when it is null, nothing is preloaded or
 * cancelled. The ViewHolderCreator must be set before the first row is created. Stable ids come
 * from resource ids, so RecyclerView and the selection library can match rows across full reloads.
 */
package com.meltarix.portal.android.onlinestorage.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionChecker;
import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.SortOrder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The rows of a folder (list or grid, decided by the ViewHolderCreator), with the selection state asked from the
 * SelectionChecker at bind time. It also feeds Glide's preloader with the thumbnails of the rows ahead.
 */
public class ResourceAdapter extends RecyclerView.Adapter<AbstractResourceViewHolder>
        implements ListPreloader.PreloadModelProvider<Resource> {

    private final Context context;
    private final SelectionChecker<Resource> selectionChecker;
    /**
     * The adapter's own copy of the rows; setList copies into it, so later changes to the caller's
     * list only show after another setList.
     */
    private final List<Resource> items = new ArrayList<>();
    private ViewHolderCreator<?> viewHolderCreator;
    private ListGlideRequestBuilderProvider thumbnailRequestBuilderProvider;
    private SortOrder sortOrder = SortOrder.NAME_ASC;

    public ResourceAdapter(Context context, SelectionChecker<Resource> selectionChecker) {
        this.context = context;
        this.selectionChecker = selectionChecker;
        // This runs in the constructor because RecyclerView refuses to change stable-id mode once
        // observers are registered; the ids come from getItemId.
        setHasStableIds(true);
    }

    /**
     * This is a full replace with notifyDataSetChanged and no diff; stable ids still let
     * RecyclerView match existing views to rows.
     */
    public void setList(List<Resource> resources) {
        items.clear();
        items.addAll(resources);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public Resource getItem(int position) {
        return items.get(position);
    }

    public List<Resource> getItems() {
        // Returns a read-only snapshot, so selection trackers iterating it never see a later
        // setList.
        return Collections.unmodifiableList(new ArrayList<>(items));
    }

    /**
     * @return the position of the resource with this id, or -1.
     */
    public int getPosition(String resourceId) {
        // A linear scan by resource id that returns the first match; RecyclerView.NO_POSITION is
        // -1, which ExplorerItemKeyProvider passes on for keys no longer shown.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getResourceId().equals(resourceId)) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public SortOrder getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(SortOrder sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setViewHolderCreator(ViewHolderCreator<?> viewHolderCreator) {
        this.viewHolderCreator = viewHolderCreator;
    }

    public ListGlideRequestBuilderProvider getThumbnailRequestBuilderProvider() {
        return thumbnailRequestBuilderProvider;
    }

    public void setThumbnailRequestBuilderProvider(ListGlideRequestBuilderProvider provider) {
        this.thumbnailRequestBuilderProvider = provider;
    }

    @NonNull
    @Override
    public AbstractResourceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The creator is typed with a wildcard, so its holders must be AbstractResourceViewHolder
        // subclasses; a creator that was never set throws here.
        return (AbstractResourceViewHolder) viewHolderCreator.create(parent, thumbnailRequestBuilderProvider);
    }

    @Override
    public void onBindViewHolder(@NonNull AbstractResourceViewHolder holder, int position) {
        Resource resource = items.get(position);
        // Selection state is read only at bind time, so a change shows on a row only once that row
        // is rebound.
        holder.bind(resource, selectionChecker.isSelected(resource));
    }

    @Override
    public void onViewRecycled(@NonNull AbstractResourceViewHolder holder) {
        super.onViewRecycled(holder);
        // Without a provider, no thumbnail request was started, so there is nothing to cancel.
        if (thumbnailRequestBuilderProvider != null) {
            holder.onRecycle(thumbnailRequestBuilderProvider);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The same resource id always yields the same item id, across reloads and reorderings.
        return items.get(position).getResourceId().hashCode();
    }

    @NonNull
    @Override
    public List<Resource> getPreloadItems(int position) {
        // Near the ends of the list the preloader can ask for positions outside it; an empty list
        // means nothing is preloaded.
        if (position < 0 || position >= items.size()) {
            return Collections.emptyList();
        }
        Resource resource = items.get(position);
        // Folders and rows without a thumbnail URI are skipped, so each position yields at most
        // one item, and only a real thumbnail.
        if (resource.isContainer() || TextUtils.isEmpty(resource.getThumbnailUri())) {
            return Collections.emptyList();
        }
        return Collections.singletonList(resource);
    }

    @Nullable
    @Override
    public RequestBuilder<Drawable> getPreloadRequestBuilder(@NonNull Resource item) {
        // A null request builder makes the preloader skip the item, for example while no provider
        // is set.
        return thumbnailRequestBuilderProvider == null ? null
                : thumbnailRequestBuilderProvider.provideGlideRequestBuilder(item);
    }
}
