/*
 * Wraps an indeterminate ProgressDialog in a DialogFragment, so the fragment manager restores it
 * after a configuration change. setCancelable(false) in onCreate keeps back presses and outside
 * taps from closing it, so only an explicit dismiss by its host ends it.
 */
package com.meltarix.portal.android.onlinestorage.preferences.autoupload;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.android.onlinestorage.module.R;

/**
 * The progress shown while the first list of backup folders is read from the media store; the screen dismisses
 * it when the folders are there.
 */
public class InitBackupFolderLoadingFragment extends DialogFragment {

    public static InitBackupFolderLoadingFragment newInstance() {
        return new InitBackupFolderLoadingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set on the fragment, not on the dialog, because DialogFragment applies its own
        // cancelable flag to the dialog it creates.
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ProgressDialog dialog = new ProgressDialog(requireContext());
        // Indeterminate means a spinner only; no progress value is ever set.
        dialog.setIndeterminate(true);
        dialog.setMessage(getString(R.string.cloud_autoupload_loading_folders));
        return dialog;
    }
}
