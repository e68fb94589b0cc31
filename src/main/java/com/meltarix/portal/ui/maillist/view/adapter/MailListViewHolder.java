/*
 * Base type that every mail list row holder extends, so the adapter can bind and release any row
 * through the same two calls.
 */
package com.meltarix.portal.ui.maillist.view.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.ui.contactview.ContactBadgeAnimationDetails;
import com.meltarix.portal.ui.maillist.data.MailListItem;

/**
 * A row of the mail list. The adapter binds it with the item, the folder the list shows and the contact badge
 * animation pending for the row (may be null).
 */
public abstract class MailListViewHolder extends RecyclerView.ViewHolder {

    public MailListViewHolder(@NonNull final View itemView) {
        super(itemView);
    }

    /**
     * Called again each time a holder is reused. Implementations must set every view state they
     * rely on, or a recycled row keeps showing parts of the last item.
     */
    public abstract void bind(MailListItem mailListItem, MailListAdapterFolderUpdate folderUpdate,
                              ContactBadgeAnimationDetails animationDetails);

    /** Releases what the row loads while shown (images, subscriptions); called when the row is recycled. */
    public void disposeResources() {
    }
}
