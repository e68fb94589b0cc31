/*
 * Gives news teaser rows their own holder type. All views, binding, image loading and clicks come
 * from the inbox ad holder it extends, with every dependency passed straight through.
 */
package com.meltarix.portal.ui.maillist.view.adapter;

import android.graphics.Typeface;
import android.view.View;

import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.ui.MailListItemActions;
import com.squareup.picasso.Picasso;

/**
 * A news teaser mail of the inbox: shown like an inbox ad (sender, headline, teaser, publisher logo).
 */
public class MailListNewsViewHolder extends MailListInboxAdViewHolder {

    public MailListNewsViewHolder(final View itemView, final Typeface regularTypeface, final Typeface lightTypeface,
                                  final Picasso picasso, final MailListItemActions mailListItemActions,
                                  final ContactBadgeHelper contactBadgeHelper) {
        // Adds no state or behaviour, so any change to the inbox ad holder's binding changes news
        // rows too.
        super(itemView, regularTypeface, lightTypeface, picasso, mailListItemActions, contactBadgeHelper);
    }
}
