/*
 * Contract between the mail list screen and its contextual action bar: the bar is started or
 * refreshed as the selection changes, and closing it clears the selection.
 */
package com.meltarix.portal.ui.maillist.view;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.ActionMode;

/**
 * A screen that shows the contextual action bar for selected mails.
 */
public interface MailListActionMode {

    /**
     * Drops the action mode (finishing it first if asked) and clears the selection.
     */
    void closeActionModeIfOpen(boolean finishActionMode);

    /** Starts the action mode if needed and updates its menu to the selection. */
    void refreshActionMode();

    /**
     * Handles a tap on an item of the given action mode; true means the tap was consumed.
     */
    boolean onActionItemClicked(ActionMode mode, MenuItem item);

    /** The view snackbars of list actions are anchored to. */
    View getViewForSnackbar();
}
