/*
 * DialogFragment showing an indeterminate ProgressDialog. newInstance stores the title and message
 * resource ids and the cancelable flag in the arguments. onCreateDialog applies them, so the same
 * dialog is rebuilt after recreation.
 */
package com.meltarix.portal.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * A progress dialog with a title and a message (string resources), cancelable or not.
 */
public class GenericProgressDialogFragment extends DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_CANCELABLE = "cancelable";

    public static GenericProgressDialogFragment newInstance(final int titleRes, final int messageRes, final boolean cancelable) {
        final GenericProgressDialogFragment fragment = new GenericProgressDialogFragment();
        final Bundle args = new Bundle();
        args.putInt(ARG_TITLE, titleRes);
        args.putInt(ARG_MESSAGE, messageRes);
        args.putBoolean(ARG_CANCELABLE, cancelable);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * ProgressDialog is deprecated on the platform, hence the suppressed warning.
     */
    @NonNull
    @Override
    @SuppressWarnings("deprecation")
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Bundle args = requireArguments();
        // Set on the fragment rather than the dialog, because DialogFragment applies its own
        // cancelable flag to the dialog it shows.
        setCancelable(args.getBoolean(ARG_CANCELABLE));
        final ProgressDialog dialog = new ProgressDialog(requireContext());
        // setTitle accepts a resource id directly, while ProgressDialog.setMessage takes a
        // CharSequence, hence getString.
        dialog.setTitle(args.getInt(ARG_TITLE));
        dialog.setMessage(getString(args.getInt(ARG_MESSAGE)));
        // Indeterminate means a running indicator with no progress values to update.
        dialog.setIndeterminate(true);
        return dialog;
    }
}
