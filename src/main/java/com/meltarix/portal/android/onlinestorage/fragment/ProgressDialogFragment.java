/*
 * Keeps the title, message and determinate flag in the fragment's arguments and builds the
 * platform ProgressDialog from them each time the dialog is created. The cancel listener is held
 * only in this instance. Whoever shows the dialog must set it to hear about cancels, and must set
 * it again on a recreated fragment.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog with a title, a message and a spinning (or, when determinate, filling) progress bar; a cancel goes to
 * the listener given.
 */
public class ProgressDialogFragment extends DialogFragment {

    private static final String KEY_TITLE = "KEY_TITLE";
    private static final String KEY_MESSAGE = "KEY_MESSAGE";
    private static final String KEY_DETERMINATE = "KEY_DETERMINATE";

    @Nullable
    private DialogInterface.OnCancelListener cancelListener;

    public static ProgressDialogFragment newInstance(String title, String message, boolean determinate) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_TITLE, title);
        arguments.putString(KEY_MESSAGE, message);
        arguments.putBoolean(KEY_DETERMINATE, determinate);
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setCancelListener(@Nullable DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @NonNull
    @Override
    @SuppressWarnings("deprecation")
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(requireContext());
        dialog.setTitle(requireArguments().getString(KEY_TITLE));
        dialog.setMessage(requireArguments().getString(KEY_MESSAGE));
        // One flag drives both settings: true gives a determinate horizontal bar, and false keeps
        // the default spinner with indeterminate progress.
        dialog.setIndeterminate(!requireArguments().getBoolean(KEY_DETERMINATE));
        if (requireArguments().getBoolean(KEY_DETERMINATE)) {
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        }
        return dialog;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // The base class handles the cancel first. Without a listener, the cancel only closes the
        // dialog.
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }
}
