/*
 * Row for an upsell item. It shows the texts from the item's upsell config, reports taps on the
 * row to the actions with its position, and reports taps on the close button with the item only.
 */
package com.meltarix.portal.ui.maillist.view.adapter;

import android.view.View;
import android.widget.TextView;

import com.meltarix.portal.ui.MailListItemActions;
import com.meltarix.portal.ui.contactview.ContactBadgeAnimationDetails;
import com.meltarix.portal.ui.maillist.data.MailListItem;
import com.meltarix.portal.ui.maillist.data.MailListUpsellItem;
import com.meltarix.portal.ui.maillist.view.ads.UpsellConfig;

import de.web.mobile.android.mail.R;

/**
 * An upsell shown in place of a swiped ad: title, text and a close button.
 */
public class MailListUpsellViewHolder extends MailListViewHolder {

    private final TextView title;
    private final TextView body;
    private final View closeButton;
    private final MailListItemActions mailListItemActions;

    public MailListUpsellViewHolder(final View itemView, final MailListItemActions mailListItemActions) {
        super(itemView);
        this.mailListItemActions = mailListItemActions;
        title = itemView.findViewById(R.id.upsell_title);
        body = itemView.findViewById(R.id.upsell_body);
        closeButton = itemView.findViewById(R.id.upsell_close);
    }

    @Override
    public void bind(final MailListItem mailListItem, final MailListAdapterFolderUpdate folderUpdate,
                     final ContactBadgeAnimationDetails animationDetails) {
        // The adapter must bind only upsell items to this holder. Any other item type makes this
        // cast throw ClassCastException.
        final MailListUpsellItem upsellItem = (MailListUpsellItem) mailListItem;
        final UpsellConfig config = upsellItem.getUpsellConfig();
        title.setText(config.getTitleTextRes());
        body.setText(config.getBodyTextRes());
        // Both listeners are set on every bind rather than in the constructor because they capture
        // the bound item. Otherwise a recycled holder would report the previous upsell. The
        // position is read at click time, so it reflects moves made since binding.
        itemView.setOnClickListener(v -> mailListItemActions.itemClicked(upsellItem, getAdapterPosition()));
        // Closing passes only the item, with no position.
        closeButton.setOnClickListener(v -> mailListItemActions.itemUpsellingCloseClicked(upsellItem));
    }
}
