/*
 * Bridges touches to the selection library. getItemDetails finds the child view under the event's
 * coordinates, takes its holder, and lets holders that implement ItemDetailsExtractor describe
 * their row. Touches on empty space or on any other holder return null.
 */
package com.meltarix.portal.android.onlinestorage.adapter.selection;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.selection.ItemDetailsLookup;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Finds the row under a touch and asks its holder for the item details; holders that are not extractors (headers,
 * sections) give none and so cannot be selected.
 */
public class SelectionItemDetailsLookup extends ItemDetailsLookup<String> {
    private final RecyclerView recyclerView;

    public SelectionItemDetailsLookup(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Nullable
    @Override
    public ItemDetails<String> getItemDetails(MotionEvent e) {
        // The event coordinates are in the RecyclerView's own frame, which is what
        // findChildViewUnder expects.
        View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (view == null) {
            return null;
        }
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        if (holder instanceof ItemDetailsExtractor) {
            return ((ItemDetailsExtractor) holder).extractItemDetails();
        }
        return null;
    }

    /** Implemented by the holders of selectable rows. */
    public interface ItemDetailsExtractor {
        /**
         * This is called on every lookup, so the details reflect the holder's current binding and
         * position.
         */
        ItemDetails<String> extractItemDetails();
    }
}
