/*
 * Configures RecyclerView's default animator once, at construction, for the mail list rows.
 */
package com.meltarix.portal.ui.maillist.view.adapter;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Animates rows coming and going, but changes a row in place: a row that only changed (read, starred, selected)
 * does not cross-fade.
 */
public class MailListItemAnimator extends DefaultItemAnimator {
    public MailListItemAnimator() {
        // With change animations off, a changed row is rebound in its own holder and no second
        // holder is used for a fade.
        setSupportsChangeAnimations(false);
    }
}
