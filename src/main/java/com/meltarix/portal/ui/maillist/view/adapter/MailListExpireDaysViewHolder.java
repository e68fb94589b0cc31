/*
 * Header row that states the folder's expiry period and opens the setting on tap. The text comes
 * only from the folder update, not from the bound item.
 */
package com.meltarix.portal.ui.maillist.view.adapter;

import android.view.View;
import android.widget.TextView;

import com.meltarix.portal.ui.MailListItemActions;
import com.meltarix.portal.ui.contactview.ContactBadgeAnimationDetails;
import com.meltarix.portal.ui.maillist.data.MailListItem;

import de.web.mobile.android.mail.R;

/**
 * Header row: "mails in this folder are deleted after n days", tapping it opens the expiry setting.
 */
public class MailListExpireDaysViewHolder extends MailListViewHolder {

    private final TextView text;

    public MailListExpireDaysViewHolder(final View itemView, final MailListItemActions mailListItemActions) {
        super(itemView);
        text = itemView.findViewById(R.id.expire_days_text);
        // The listener does not depend on the bound item, so it is set once here and survives
        // recycling.
        itemView.setOnClickListener(v -> mailListItemActions.changeExpireDaysClicked());
    }

    @Override
    public void bind(final MailListItem mailListItem, final MailListAdapterFolderUpdate folderUpdate,
                     final ContactBadgeAnimationDetails animationDetails) {
        final int days = folderUpdate.getFolderExpiryDays();
        // days both selects the plural form and fills the format argument. For example, 1 gives
        // the singular text with "1", and 30 gives the plural text with "30".
        text.setText(itemView.getResources().getQuantityString(R.plurals.mail_list_expire_days_info, days, days));
    }
}
