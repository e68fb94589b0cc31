/*
 * Confirmation dialog shown before mails are deleted. newInstance stores two flags, permanent and
 * multiple, and onCreateDialog picks one of four messages from them. The inflated view adds a
 * don't-ask-again checkbox. On the delete button a ticked box stores false in
 * ConfirmDeletePreferences, and then the deletion is handed to the parent fragment or, failing
 * that, the activity.
 */
package com.meltarix.portal.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import de.web.mobile.android.mail.R;

/**
 * Asks before mails are deleted. "Don't ask again" turns the confirmation off. The deletion itself is done by the
 * parent fragment or activity ({@link OnDeleteDialogListener}).
 */
public class ConfirmDeleteMessageDialogFragment extends DialogFragment {

    /** Deletes the selected mails once the user confirmed. */
    public interface OnDeleteDialogListener {
        void directlyDeleteSelectedMails();
    }

    /**
     * Argument keys for the two flags that choose the message.
     */
    private static final String ARG_PERMANENT = "permanent";
    private static final String ARG_MULTIPLE = "multiple";

    /**
     * @param permanent whether the mails are deleted for good instead of moved to the trash.
     */
    public static ConfirmDeleteMessageDialogFragment newInstance(final boolean permanent, final Context context) {
        // The short form covers a single mail: multiple is false.
        return newInstance(permanent, context, false);
    }

    /**
     * @param multiple whether more than one mail is deleted.
     */
    public static ConfirmDeleteMessageDialogFragment newInstance(final boolean permanent, final Context context,
                                                                 final boolean multiple) {
        final ConfirmDeleteMessageDialogFragment fragment = new ConfirmDeleteMessageDialogFragment();
        final Bundle args = new Bundle();
        args.putBoolean(ARG_PERMANENT, permanent);
        args.putBoolean(ARG_MULTIPLE, multiple);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Bundle args = requireArguments();
        final int message;
        // Worked case: permanent true with multiple false gives confirm_delete_mail_permanently,
        // and both false give confirm_delete_mail.
        if (args.getBoolean(ARG_PERMANENT)) {
            message = args.getBoolean(ARG_MULTIPLE) ? R.string.confirm_delete_mails_permanently : R.string.confirm_delete_mail_permanently;
        } else {
            message = args.getBoolean(ARG_MULTIPLE) ? R.string.confirm_delete_mails : R.string.confirm_delete_mail;
        }
        // Inflated without a parent because AlertDialog attaches it through setView. The checkbox
        // reference is kept for the click lambda.
        final View view = View.inflate(requireContext(), R.layout.dialog_confirm_delete, null);
        final CheckBox dontAskAgain = view.findViewById(R.id.confirm_delete_dont_ask_again);
        return new AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setView(view)
            .setPositiveButton(R.string.mail_list_action_delete, (dialog, which) -> {
                // The preference is written only on confirm and before the deletion, so ticking
                // the box and then cancelling changes nothing.
                if (dontAskAgain.isChecked()) {
                    new ConfirmDeletePreferences(requireContext()).setShowDeleteConfirmation(false);
                }
                listener().directlyDeleteSelectedMails();
            })
            .setNegativeButton(android.R.string.cancel, null)
            .create();
    }

    private OnDeleteDialogListener listener() {
        // Resolved at click time. A parent fragment implementing the interface wins, otherwise the
        // activity is cast, which throws ClassCastException if it does not implement it either.
        return getParentFragment() instanceof OnDeleteDialogListener
            ? (OnDeleteDialogListener) getParentFragment()
            : (OnDeleteDialogListener) requireActivity();
    }
}
