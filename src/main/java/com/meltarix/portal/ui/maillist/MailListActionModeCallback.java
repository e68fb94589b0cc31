/*
 * Drives the contextual action bar shown while mails are selected. The framework calls
 * onCreateActionMode once, onPrepareActionMode each time the mode is invalidated,
 * onActionItemClicked for each tap and onDestroyActionMode when the bar closes. Taps are forwarded
 * to MailListActionMode, and the count comes from MailSelectorInterface. When tintStatusBar is
 * set, the status bar color is swapped on create and put back on destroy, so both calls must pair
 * up on the same instance.
 */
package com.meltarix.portal.ui.maillist;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import com.meltarix.portal.ui.maillist.view.MailListActionMode;
import com.meltarix.portal.ui.maillist.view.MailSelectorInterface;

import de.web.mobile.android.mail.R;

/**
 * Contextual action bar of a mail list: inflates the mail actions, shows the number of selected mails and hands
 * clicks to the list screen.
 */
public class MailListActionModeCallback implements ActionMode.Callback {

    /** Told when the action mode has been closed, by the user or by the screen. */
    public interface OnActionModeClosed {
        void onActionModeClosed();
    }

    private final MailListActionMode mailListActionMode;
    private final MailSelectorInterface mailSelector;
    private final OnActionModeClosed onActionModeClosed;
    private final Activity activity;
    private final boolean showSelectionCount;
    private final boolean tintStatusBar;
    /**
     * Saved in onCreateActionMode and restored in onDestroyActionMode; it stays 0 and is never
     * read when tintStatusBar is false.
     */
    private int previousStatusBarColor;

    public MailListActionModeCallback(final MailListActionMode mailListActionMode, final MailSelectorInterface mailSelector,
                                      final OnActionModeClosed onActionModeClosed, final Activity activity,
                                      final boolean showSelectionCount, final boolean tintStatusBar) {
        this.mailListActionMode = mailListActionMode;
        this.mailSelector = mailSelector;
        this.onActionModeClosed = onActionModeClosed;
        this.activity = activity;
        this.showSelectionCount = showSelectionCount;
        this.tintStatusBar = tintStatusBar;
    }

    @Override
    public boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
        mode.getMenuInflater().inflate(R.menu.mail_list_action_mode, menu);
        if (tintStatusBar) {
            previousStatusBarColor = activity.getWindow().getStatusBarColor();
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.mail_list_action_mode_status_bar));
        }
        return true;
    }

    /**
     * With showSelectionCount the title is just the number, so three selected mails give "3". It
     * refreshes only when the mode is invalidated and this runs again.
     */
    @Override
    public boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
        if (showSelectionCount) {
            mode.setTitle(String.valueOf(mailSelector.getSelectedCount()));
        }
        return true;
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
        return mailListActionMode.onActionItemClicked(mode, item);
    }

    /**
     * Restores the status bar first, then calls closeActionModeIfOpen(false) on
     * MailListActionMode, and notifies the listener last.
     */
    @Override
    public void onDestroyActionMode(final ActionMode mode) {
        if (tintStatusBar) {
            activity.getWindow().setStatusBarColor(previousStatusBarColor);
        }
        mailListActionMode.closeActionModeIfOpen(false);
        onActionModeClosed.onActionModeClosed();
    }
}
