/*
 * Reads a folder's rows straight from MailProviderClient. It is the MailListGetter chosen for
 * every folder except drafts under the new draft sync.
 */
package com.meltarix.portal.ui.maillist;

import com.meltarix.portal.ads.AdController;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;
import com.meltarix.portal.ui.maillist.view.adapter.MailListAdapterFolderUpdate;
import com.meltarix.portal.ui.maillist.viewmodel.MailFilter;

import java.util.List;
import java.util.Set;

/**
 * Reads the visible mails of a folder, newest first, with their attachments. Inbox ads stored in the folder are
 * included; the list turns them into ad rows.
 */
public class MailsGetter implements MailListGetter {

    private final MailProviderClient mailProviderClient;
    private final AdController adController;

    public MailsGetter(final MailProviderClient mailProviderClient, final AdController adController) {
        this.mailProviderClient = mailProviderClient;
        this.adController = adController;
    }

    /**
     * The folder comes from folderUpdate.getFolderId(). Projection, filters and limit are handed
     * to getAllMailsAsListItem unchanged, so a limit of 0 reaches it as 0, and its result list is
     * returned as is.
     */
    @Override
    public List<MailListMailItem> getMailListMailItems(final long accountId, final MailListAdapterFolderUpdate folderUpdate,
                                                       final String[] projection, final Set<MailFilter> filters,
                                                       final int limit) {
        return mailProviderClient.getAllMailsAsListItem(folderUpdate.getFolderId(), true, false, false, projection,
            filters, limit);
    }
}
