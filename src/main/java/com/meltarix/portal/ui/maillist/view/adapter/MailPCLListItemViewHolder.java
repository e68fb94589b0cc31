/*
 * Row that shows a promotion message inside its own item view. The adapter drives it through
 * bindPclMessage and hideView instead of the generic bind. Every message is shown with the single
 * action delegate the row was built with.
 */
package com.meltarix.portal.ui.maillist.view.adapter;

import android.view.View;

import com.meltarix.android.pcl.model.PCLMessage;
import com.meltarix.android.pcl.ui.PCLActionDelegate;
import com.meltarix.android.pcl.ui.PCLItemView;
import com.meltarix.portal.ui.contactview.ContactBadgeAnimationDetails;
import com.meltarix.portal.ui.maillist.data.MailListItem;

import de.web.mobile.android.mail.R;

/**
 * The promotion (PCL) row at the top of the mail list.
 */
public class MailPCLListItemViewHolder extends MailListViewHolder {

    private final PCLItemView pclItemView;
    private final PCLActionDelegate pclActionDelegate;

    public MailPCLListItemViewHolder(final View itemView, final PCLActionDelegate pclActionDelegate) {
        super(itemView);
        this.pclItemView = itemView.findViewById(R.id.mail_pcl_item_view);
        this.pclActionDelegate = pclActionDelegate;
    }

    public void bindPclMessage(final PCLMessage pclMessage) {
        // Visibility is set explicitly on every call, so a reused holder shows again after
        // hideView no matter what state its view was left in.
        pclItemView.setVisibility(View.VISIBLE);
        pclItemView.setPCLMessage(pclActionDelegate, pclMessage);
    }

    public void hideView() {
        // Only the view is hidden. The holder stays usable, and a later bindPclMessage shows it
        // again.
        pclItemView.hide();
    }

    /** The adapter binds this row through {@link #bindPclMessage}. */
    @Override
    public void bind(final MailListItem mailListItem, final MailListAdapterFolderUpdate folderUpdate,
                     final ContactBadgeAnimationDetails animationDetails) {
    }
}
