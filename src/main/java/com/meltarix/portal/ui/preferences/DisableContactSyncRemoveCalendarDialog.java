/*
 * Builds a confirmation dialog from string ids, with the account uuid in its arguments. On confirm
 * it calls removeCalendar on the fragment that hosts it as a child. That fragment must implement
 * Callback and show the dialog through its child fragment manager; otherwise confirming removes
 * nothing.
 */
package com.meltarix.portal.ui.preferences;

import android.content.Context;

import com.meltarix.portal.android.mail.dialog.GenericDialogFragment;

import de.web.mobile.android.mail.R;

/**
 * Asks before switching calendar sync off: confirming removes the synced calendar of the account from the
 * device (through the parent fragment's {@link Callback}); cancelling leaves sync on.
 */
public class DisableContactSyncRemoveCalendarDialog extends GenericDialogFragment {

    /**
     * The uuid is kept in the arguments bundle, which, unlike a field, is restored when the dialog
     * is recreated.
     */
    private static final String ACCOUNT_UUID = "account_uuid";

    public interface Callback {
        void removeCalendar();
    }

    public static DisableContactSyncRemoveCalendarDialog newInstance(String accountUuid, Context context) {
        DisableContactSyncRemoveCalendarDialog dialog = new DisableContactSyncRemoveCalendarDialog();
        android.os.Bundle arguments = getGenericArgsBundle(R.string.settings_disable_calendar_sync_title,
                R.string.settings_disable_calendar_sync_message, R.string.settings_disable_sync_positive,
                android.R.string.cancel, true, context);
        arguments.putString(ACCOUNT_UUID, accountUuid);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    protected void onPositiveButtonClicked() {
        super.onPositiveButtonClicked();
        // The activity is never asked; a parent that is not a Callback turns confirming into a
        // plain close.
        if (getParentFragment() instanceof Callback) {
            ((Callback) getParentFragment()).removeCalendar();
        }
    }
}
