/*
 * Decides for each row, through the item type helper, whether a mail passes through or an inbox ad
 * row is built from it. Either way the contact colour ends up on the result.
 */
package com.meltarix.portal.ui.maillist.viewmodel.converter;

import com.meltarix.portal.database.MailListItemTypeHelper;
import com.meltarix.portal.ui.maillist.data.MailListInboxAdItem;
import com.meltarix.portal.ui.maillist.data.MailListItem;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;

/**
 * Turns a row read from the mail table into the row the list shows: mails keep their row (with the sender's badge
 * colour), inbox ads and news teasers (stored only while the user gets ads) become ad rows.
 */
public class MailListInboxAdItemConverter {

    /**
     * @return the row to show.
     */
    public MailListItem convert(final MailListMailItem item, final int contactColor) {
        // A mail is returned as the same instance, changed in place with the colour, so anyone
        // else holding that item sees the colour too.
        if (!MailListItemTypeHelper.isInboxAd(item)) {
            item.setContactColor(contactColor);
            return item;
        }
        // An ad row is a new object. Two of its fields are passed as null, and its read flag is
        // the negated unread flag, so an unread source row gives false.
        return new MailListInboxAdItem(item.getId(), item.getFolderId(), item.getAccountId(), item.getMailType(),
            item.getUid(), item.getSender(), item.getSubject(), item.getPreview(), item.getTrustedLogo(), null, null,
            contactColor, !item.isUnread());
    }
}
