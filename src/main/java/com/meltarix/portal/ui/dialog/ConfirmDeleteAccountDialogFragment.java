/*
 * Confirmation dialog for removing an account. newInstance stores the account's UUID and display
 * name in the arguments. onCreateDialog shows the name in the message and, on confirm, hands the
 * UUID to the hosting activity. The dialog itself deletes nothing.
 */
package com.meltarix.portal.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import de.web.mobile.android.mail.R;

/**
 * Asks before an account is removed from the app; the activity ({@link AccountDeletionConfirmationListener})
 * removes it.
 */
public class ConfirmDeleteAccountDialogFragment extends DialogFragment {

    /** Removes the account once the user confirmed. */
    public interface AccountDeletionConfirmationListener {
        void onAccountDeletionConfirmed(String accountUuid);
    }

    /**
     * Argument keys: the UUID is passed back on confirm, and the name is only displayed.
     */
    private static final String ARG_UUID = "account_uuid";
    private static final String ARG_NAME = "account_name";

    public static ConfirmDeleteAccountDialogFragment newInstance(final String accountUuid, final String accountName) {
        final ConfirmDeleteAccountDialogFragment fragment = new ConfirmDeleteAccountDialogFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_UUID, accountUuid);
        args.putString(ARG_NAME, accountName);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The click lambda captures this Bundle, and the UUID is read from it only when the button
        // is pressed.
        final Bundle args = requireArguments();
        // Only the activity is asked here, never a parent fragment. An activity without
        // AccountDeletionConfirmationListener makes the cast throw ClassCastException on confirm.
        return new AlertDialog.Builder(requireContext())
            .setTitle(R.string.delete_account_dialog_title)
            .setMessage(getString(R.string.delete_account_dialog_message, args.getString(ARG_NAME)))
            .setPositiveButton(R.string.delete_account_dialog_confirm, (dialog, which) ->
                ((AccountDeletionConfirmationListener) requireActivity()).onAccountDeletionConfirmed(args.getString(ARG_UUID)))
            .setNegativeButton(android.R.string.cancel, null)
            .create();
    }
}
