/*
 * Shows the footer row: a load-more text while idle, or a progress bar while a load runs. The
 * adapter pushes its loading flag through updateLoadingProgress instead of calling bind, and a tap
 * asks for more mails only while no load is running.
 */
package com.meltarix.portal.ui.maillist.view.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltarix.portal.ui.MailListItemActions;
import com.meltarix.portal.ui.contactview.ContactBadgeAnimationDetails;
import com.meltarix.portal.ui.maillist.data.MailListItem;

import de.web.mobile.android.mail.R;

class MailListFooterViewHolder extends MailListViewHolder {

    private final MailListItemActions mailListItemActions;
    private final TextView txtLoadMoreMessages;
    private final ProgressBar progressLoadingMoreMessages;
    /**
     * Mirrors the adapter's flag so taps during a load do not send duplicate requests.
     */
    private boolean isLoading;

    MailListFooterViewHolder(View itemView, MailListItemActions mailListItemActions) {
        super(itemView);
        this.mailListItemActions = mailListItemActions;
        this.txtLoadMoreMessages = itemView.findViewById(R.id.txtLoadMoreMessages);
        this.progressLoadingMoreMessages = itemView.findViewById(R.id.progressLoadingMoreMessages);

        itemView.setOnClickListener(v -> {
            if (!MailListFooterViewHolder.this.isLoading) {
                MailListFooterViewHolder.this.mailListItemActions.loadMoreClicked();
            }
        });
    }

    /**
     * Always shows exactly one of the two views.
     */
    void updateLoadingProgress(boolean loading) {
        this.isLoading = loading;
        this.txtLoadMoreMessages.setVisibility(loading ? View.GONE : View.VISIBLE);
        this.progressLoadingMoreMessages.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * Left empty because the adapter binds the footer through updateLoadingProgress.
     */
    @Override
    public void bind(MailListItem mailListItem, MailListAdapterFolderUpdate
            currentFolderMetaInfo, ContactBadgeAnimationDetails pendingContactBadgeAnimations) {

    }
}
