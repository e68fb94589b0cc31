/*
 * Dialog asking whether to answer a read-receipt request. Both buttons forward the answer through
 * callback(), which prefers the parent fragment and otherwise casts the activity.
 */
package com.meltarix.portal.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import de.web.mobile.android.mail.R;

/**
 * The sender of the opened mail asked for a read receipt: send it or not. The answer goes to the parent fragment
 * ({@link ConfirmationCallback}).
 */
public class AskToSendDispositionConfirmationDialogFragment extends DialogFragment {

    /** Told the user's answer. */
    public interface ConfirmationCallback {
        void onSendDispositionNotification();

        void onDenyDispositionNotification();
    }

    public static AskToSendDispositionConfirmationDialogFragment newInstance(final Context context) {
        // The fragment carries no arguments, since the dialog needs nothing from the caller.
        return new AskToSendDispositionConfirmationDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Back presses and outside taps are disabled, so the dialog closes through one of the two
        // buttons and one of the two callbacks runs.
        setCancelable(false);
        return new AlertDialog.Builder(requireContext())
            .setTitle(R.string.disposition_notification_title)
            .setMessage(R.string.disposition_notification_message)
            .setPositiveButton(R.string.disposition_notification_send, (dialog, which) -> callback().onSendDispositionNotification())
            .setNegativeButton(R.string.disposition_notification_deny, (dialog, which) -> callback().onDenyDispositionNotification())
            .create();
    }

    private ConfirmationCallback callback() {
        // The host is looked up at click time rather than stored, so a parent recreated after a
        // configuration change is still reached. If neither the parent fragment nor the activity
        // implements the interface, the cast throws ClassCastException.
        return getParentFragment() instanceof ConfirmationCallback
            ? (ConfirmationCallback) getParentFragment()
            : (ConfirmationCallback) requireActivity();
    }
}
