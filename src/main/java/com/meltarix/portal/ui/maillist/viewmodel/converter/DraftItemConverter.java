/*
 * Builds a mail list row from a draft by copying its identity, addresses, date, preview and
 * attachment flag, and filling every other argument with a fixed value. The folder id comes from
 * the caller, not the draft, so the row belongs to whichever drafts folder the caller passes.
 */
package com.meltarix.portal.ui.maillist.viewmodel.converter;

import com.meltarix.portal.android.mail.draftsync.DraftRepresentation;
import com.meltarix.portal.model.MessageType;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;

/**
 * Turns a draft of the new draft sync into a mail list row of the drafts folder.
 */
public class DraftItemConverter {

    /**
     * Every draft row gets this priority value.
     */
    private static final int NORMAL_PRIORITY = 3;

    public MailListMailItem convert(final DraftRepresentation draft, final long draftsFolderId) {
        // The arguments are positional, so their order must follow the MailListMailItem
        // constructor exactly. Many are booleans, zeros or nulls that a swapped order would not
        // reveal at compile time. The date becomes epoch milliseconds through getTime.
        return new MailListMailItem(
            draft.getId(),
            draft.getUid(),
            draftsFolderId,
            draft.getAccountId(),
            draft.getSubject(),
            draft.getSender(),
            draft.getFrom(),
            null,
            draft.getTo(),
            draft.getCc(),
            draft.getBcc(),
            draft.getDate().getTime(),
            NORMAL_PRIORITY,
            draft.getPreview(),
            draft.getHasAttachments(),
            false,
            false,
            false,
            false,
            false,
            null,
            0,
            null,
            null,
            null,
            MessageType.EMAIL.getText(),
            "",
            1,
            false,
            com.meltarix.portal.android.lib.util.Optional.empty(),
            0,
            0,
            new com.meltarix.portal.android.mail.trusteddialog.TrustedConfiguration());
    }
}
