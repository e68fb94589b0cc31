package com.meltarix.portal.ui.maillist;

import com.meltarix.portal.ui.maillist.data.MailListMailItem;
import com.meltarix.portal.ui.maillist.view.adapter.MailListAdapterFolderUpdate;
import com.meltarix.portal.ui.maillist.viewmodel.MailFilter;

import java.util.List;
import java.util.Set;

/**
 * Reads the rows of a mail list folder.
 */
public interface MailListGetter {
    /**
     * @param limit at most this many rows; 0 for the folder's default page.
     */
    List<MailListMailItem> getMailListMailItems(long accountId, MailListAdapterFolderUpdate folderUpdate, String[] projection,
                                                Set<MailFilter> filters, int limit);
}
