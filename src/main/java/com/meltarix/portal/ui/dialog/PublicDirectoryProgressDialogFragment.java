/*
 * Shows a progress dialog while keys are updated from a directory, built from a layout with a
 * progress bar and a text view. It has no buttons, and touching outside it does not close it, so
 * the code that shows it under TAG is expected to dismiss it.
 */
package com.meltarix.portal.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.meltarix.portal.android.mail.dialog.AbstractDialogFragment;

import de.web.mobile.android.mail.R;

public class PublicDirectoryProgressDialogFragment extends AbstractDialogFragment {
    public static final String TAG = PublicDirectoryProgressDialogFragment.class.getCanonicalName();

    /**
     * The argument Bundle stays empty because the dialog takes no parameters; its text comes from
     * string resources.
     */
    public static PublicDirectoryProgressDialogFragment newInstance() {
        PublicDirectoryProgressDialogFragment fragment = new PublicDirectoryProgressDialogFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with no parent because the AlertDialog provides the container once the view is
        // passed to setView.
        View dialogView = inflater.inflate(R.layout.progressbar_with_text_right, null, false);

        TextView txtText = (TextView) dialogView.findViewById(R.id.txtMessage);
        txtText.setText(R.string.pgp_updating_keys_from_directory);

        alert.setView(dialogView);

        alert.setTitle(R.string.pgp_updating_keys_from_directory_title);

        AlertDialog dialog = alert.create();
        // Ignoring touches outside keeps the progress visible until it is dismissed from code or
        // cancelled by other means.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
