/*
 * Base view holder for rows and cells that show a Resource, keeping the currently bound item, a
 * folder label read from string resources, and one row click listener created in the constructor.
 * Subclasses call super.bind first, which stores the item and attaches or removes that listener
 * depending on selection, before they fill their own views. The listener and extractItemDetails
 * both read the stored item and the current adapter position, so they hand the click callback and
 * the selection library whatever item is bound at that moment. Clearing image loads on recycle is
 * left to each subclass.
 */
package com.meltarix.portal.android.onlinestorage.adapter;

import android.view.View;

import androidx.recyclerview.selection.ItemDetailsLookup;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.adapter.selection.ExplorerItemDetails;
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionItemDetailsLookup;
import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;

public abstract class AbstractResourceViewHolder extends RecyclerView.ViewHolder
    implements OnRecycleListener, SelectionItemDetailsLookup.ItemDetailsExtractor {

    private final String folder;
    private final ListGlideRequestBuilderProvider glideRequestBuilderProvider;
    private Resource explorerItem;
    private final View.OnClickListener onItemClickedListener;

    public AbstractResourceViewHolder(
        View itemView,
        ListGlideRequestBuilderProvider glideRequestBuilderProvider,
        OnItemClickListener onItemClickListener
    ) {
        super(itemView);
        this.folder = itemView.getContext().getString(R.string.cloud_scroll_indicator_folder);
        this.glideRequestBuilderProvider = glideRequestBuilderProvider;
        // Position and item are read when the click happens, not when the listener is built, so
        // clicks while the holder is detached (NO_POSITION) or before any bind are dropped;
        // fromIcon is false because the whole row was tapped.
        onItemClickedListener = view -> {
            int position = getAdapterPosition();
            Resource explorerItemCopy = explorerItem;
            if (position != RecyclerView.NO_POSITION && explorerItemCopy != null) {
                onItemClickListener.onItemClicked(position, explorerItemCopy, false);
            }
        };
        itemView.setOnClickListener(onItemClickedListener);
    }

    public void bind(Resource explorerItemToBind, boolean isSelected) {
        this.explorerItem = explorerItemToBind;
        fixSelectionLibBugPassingThroughClicksInSelectionMode(isSelected);
    }

    private void fixSelectionLibBugPassingThroughClicksInSelectionMode(boolean isSelected) {
        // A selected row has no click listener, so a tap on it is not reported as an item click;
        // because holders are reused, every bind must restore the listener for unselected items.
        itemView.setOnClickListener(isSelected ? null : onItemClickedListener);
    }

    @Override
    public ItemDetailsLookup.ItemDetails<String> extractItemDetails() {
        // Before the first bind this carries a null item, and while detached the position is
        // NO_POSITION.
        return new ExplorerItemDetails(getAdapterPosition(), explorerItem);
    }

    String getContentDescriptionForFolder(Resource item) {
        // With a folder label X and an item named Photos, this yields "X Photos".
        return String.format("%s %s", folder, item.getName());
    }

    protected ListGlideRequestBuilderProvider getGlideRequestBuilderProvider() {
        return glideRequestBuilderProvider;
    }


    Resource getExplorerItem() {
        return explorerItem;
    }

    public interface OnItemClickListener {

        /**
         * fromIcon is true only when the tap came from a row's icon view rather than the whole
         * row.
         */
        void onItemClicked(int position, Resource explorerItem, boolean fromIcon);
    }
}
