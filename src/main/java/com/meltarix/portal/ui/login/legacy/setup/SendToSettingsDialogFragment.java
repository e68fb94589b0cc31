/*
 * Shows a wrong-password alert for one account and, on confirm, opens the change-password screen
 * for that account. The factory puts the account's UUID and the finished message into the
 * arguments, so a recreated dialog shows the same text. The account itself is looked up again only
 * when the button is pressed. When the dialog is dismissed, the host activity is told, if it
 * implements the nested interface.
 */
package com.meltarix.portal.ui.login.legacy.setup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.login.ChangePasswordActivity;

import de.web.mobile.android.mail.R;

import javax.inject.Inject;

/**
 * Tells the user that the server refused the account's password and offers to enter the new one.
 */
public class SendToSettingsDialogFragment extends DialogFragment {

    /** The activity showing the dialog; told when the dialog is gone so it may show another one. */
    public interface SendToSettingsDialogInterface {
        void resetWrongPasswordDialogInstance();
    }

    private static final String ARG_ACCOUNT_UUID = "account_uuid";
    private static final String ARG_MESSAGE = "message";

    @Inject
    Preferences preferences;

    /**
     * The message is formatted with the account's email at this moment. It keeps that address even
     * if the account changes later.
     */
    public static SendToSettingsDialogFragment newWrongPasswordInstance(final Account account, final Context context) {
        final SendToSettingsDialogFragment fragment = new SendToSettingsDialogFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_ACCOUNT_UUID, account.getUuid());
        args.putString(ARG_MESSAGE, context.getString(R.string.wrong_password_dialog_message, account.getEmail()));
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Injected here, before the dialog is built, because the positive button's handler reads
        // preferences.
        ComponentProvider.getApplicationComponent().inject(this);
        return new AlertDialog.Builder(requireContext())
            .setTitle(R.string.wrong_password_dialog_title)
            .setMessage(requireArguments().getString(ARG_MESSAGE))
            .setPositiveButton(R.string.wrong_password_dialog_change, (dialog, which) -> openChangePassword())
            .setNegativeButton(android.R.string.cancel, null)
            .create();
    }

    private void openChangePassword() {
        // If the account has been removed since the dialog was created, the lookup gives null, and
        // the click only closes the dialog.
        final Account account = preferences.getAccount(requireArguments().getString(ARG_ACCOUNT_UUID));
        if (account != null) {
            startActivity(ChangePasswordActivity.createEditPasswordIntent(requireContext(), account));
        }
    }

    @Override
    public void onDismiss(@NonNull final DialogInterface dialog) {
        super.onDismiss(dialog);
        // getActivity returns null once the fragment is detached, which makes the instanceof check
        // false.
        if (getActivity() instanceof SendToSettingsDialogInterface) {
            ((SendToSettingsDialogInterface) getActivity()).resetWrongPasswordDialogInstance();
        }
    }
}
