/*
 * Immutable bundle of everything one mail list refresh brings: the rows, the folder settings, an
 * optional promotion message and an ad flag. It is handed over as one object so all parts change
 * together.
 */
package com.meltarix.portal.ui.maillist.view.adapter;

import androidx.annotation.Nullable;

import com.meltarix.android.pcl.model.PCLMessage;
import com.meltarix.portal.ui.maillist.data.MailListItem;

import java.util.List;

/**
 * One new state of the mail list: its items, the folder they belong to, the promotion to show and whether ads are
 * among the items.
 */
public class MailListAdapterUpdate {
    private final List<MailListItem> newListItems;
    private final MailListAdapterFolderUpdate folderUpdate;
    /**
     * Null when the update carries no promotion message.
     */
    @Nullable
    private final PCLMessage pclMessage;
    private final boolean containsAds;

    public MailListAdapterUpdate(final List<MailListItem> newListItems, final MailListAdapterFolderUpdate folderUpdate,
                                 @Nullable final PCLMessage pclMessage, final boolean containsAds) {
        // The list is stored as given, not copied, so changes the caller makes to it later show
        // through getNewListItems.
        this.newListItems = newListItems;
        this.folderUpdate = folderUpdate;
        this.pclMessage = pclMessage;
        this.containsAds = containsAds;
    }

    public List<MailListItem> getNewListItems() {
        return newListItems;
    }

    public MailListAdapterFolderUpdate getFolderUpdate() {
        return folderUpdate;
    }

    @Nullable
    public PCLMessage getPclMessage() {
        return pclMessage;
    }

    public boolean containsAds() {
        return containsAds;
    }
}
