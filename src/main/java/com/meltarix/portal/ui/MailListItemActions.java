/*
 * Callbacks through which a mail-list row hands user input and ad events to the screen that owns
 * the list. Only inboxAdClicked has a default, so an implementer must handle every other event.
 */
package com.meltarix.portal.ui;

import com.meltarix.portal.ui.maillist.data.MailListInboxAdItem;
import com.meltarix.portal.ui.maillist.data.MailListItem;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;
import com.meltarix.portal.ui.maillist.data.MailListUpsellItem;

/**
 * What a row of a mail list reports to the screen that shows the list.
 */
public interface MailListItemActions {

    void itemClicked(MailListItem item, int position);

    /**
     * Long press, check and star events carry only mail rows, while clicks and ad display take any
     * list item.
     */
    void itemLongPressed(MailListMailItem item, int position);

    void itemChecked(MailListMailItem item, boolean checked, int position);

    /**
     * starredToBeSet is the state the row asks for, not the state it had.
     */
    void itemStarredClicked(MailListMailItem item, boolean starredToBeSet);

    void itemUpsellingCloseClicked(MailListUpsellItem item);

    void loadMoreClicked();

    void emptyFolderItemClicked();

    void changeExpireDaysClicked();

    void inboxAdDisplayed(MailListItem item);

    void inboxAdTrustedBrandClicked(MailListInboxAdItem item);

    /** A click on a Google inbox ad row; lists without ads ignore it. */
    default void inboxAdClicked(MailListItem item) {
    }
}
