/*
 * Maps each Draft that DraftRepo returns for the account to a MailListMailItem using
 * DraftItemConverter. It keeps the repository's order and gives every item the folder id of the
 * given folder update. A positive limit caps the length of the list.
 */
package com.meltarix.portal.ui.maillist;

import com.meltarix.portal.android.mail.draftsync.Draft;
import com.meltarix.portal.android.mail.draftsync.DraftRepo;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;
import com.meltarix.portal.ui.maillist.view.adapter.MailListAdapterFolderUpdate;
import com.meltarix.portal.ui.maillist.viewmodel.MailFilter;
import com.meltarix.portal.ui.maillist.viewmodel.converter.DraftItemConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Reads the drafts folder from the new draft sync instead of the mail table.
 */
public class DraftsGetter implements MailListGetter {

    private final DraftItemConverter draftItemConverter;
    private final DraftRepo draftRepo;

    public DraftsGetter(final DraftItemConverter draftItemConverter, final DraftRepo draftRepo) {
        this.draftItemConverter = draftItemConverter;
        this.draftRepo = draftRepo;
    }

    @Override
    public List<MailListMailItem> getMailListMailItems(final long accountId, final MailListAdapterFolderUpdate folderUpdate,
                                                       final String[] projection, final Set<MailFilter> filters,
                                                       final int limit) {
        final List<MailListMailItem> items = new ArrayList<>();
        // The limit check runs before each add, so no draft past the cap is converted.
        for (final Draft draft : draftRepo.getDrafts(accountId)) {
            // A limit of 0 or less means no cap. For example, with 35 drafts, limit 20 returns the
            // first 20 and limit 0 returns all 35.
            if (limit > 0 && items.size() >= limit) {
                break;
            }
            items.add(draftItemConverter.convert(draft.getDraftRepresentation(), folderUpdate.getFolderId()));
        }
        return items;
    }
}
