/*
 * Deletes the whole set by hiding it and then deleting it, both through DraftRepo. The account of
 * the last deleteMails call is kept so that a later undo unhides drafts in the same account.
 */
package com.meltarix.portal.ui.maillist;

import com.meltarix.portal.android.mail.draftsync.DraftRepo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Deletes drafts of the new draft sync: hidden at once, then deleted locally and on the server. Undo shows drafts
 * of the last deletion that are still there.
 */
public class DraftsDeletionActionHandler implements MailDeleteActionHandler {

    private final DraftRepo draftRepo;
    /**
     * Stays 0 until the first deleteMails call. Each deletion overwrites it, so undo always
     * targets the account of the most recent deletion.
     */
    private long lastAccountId;

    public DraftsDeletionActionHandler(final DraftRepo draftRepo) {
        this.draftRepo = draftRepo;
    }

    @Override
    public void deleteMails(final Set<Long> draftIds, final long accountId) {
        lastAccountId = accountId;
        draftRepo.setDraftItemHidden(new ArrayList<>(draftIds), accountId);
        draftRepo.deleteHiddenDrafts(accountId);
    }

    @Override
    public void undoDeletion(final List<Long> draftIds, final Long sourceFolderId, final List<Long> starredIds) {
        draftRepo.setDraftItemNotHidden(draftIds, lastAccountId);
    }
}
