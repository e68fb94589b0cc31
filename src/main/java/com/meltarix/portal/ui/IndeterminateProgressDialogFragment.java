/*
 * Shows a modal progress dialog that cannot be canceled and displays a rotating spinner image from
 * a custom layout instead of the ProgressDialog's standard content.
 */
package com.meltarix.portal.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.meltarix.portal.android.mail.dialog.AbstractDialogFragment;
import com.meltarix.portal.animation.AnimationManager;
import com.meltarix.portal.injection.ComponentProvider;

import de.web.mobile.android.mail.R;

public class IndeterminateProgressDialogFragment extends AbstractDialogFragment {
    public static final String TAG = "IndeterminateProgressDialogFragment";

    public static IndeterminateProgressDialogFragment newInstance() {
        IndeterminateProgressDialogFragment indeterminateProgressDialogFragment = new IndeterminateProgressDialogFragment();

        Bundle args = new Bundle();
        indeterminateProgressDialogFragment.setArguments(args);

        return indeterminateProgressDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.IndeterminateLoginProgressDialog);
        // show() runs first so the ProgressDialog has already installed its own content; the
        // setContentView call below then replaces that content instead of being overwritten when
        // the dialog first builds its views.
        progressDialog.show();
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.view_indeterminate_progress_indicator);
        ImageView spinnerImageView = progressDialog.findViewById(R.id.image_progress_spinner);
        AnimationManager.performIndeterminateRotation(getActivity(), spinnerImageView);
        spinnerImageView.setVisibility(View.VISIBLE);
        // The fragment's own cancelable flag is cleared too, because DialogFragment copies that
        // flag onto its dialog and would otherwise make the dialog cancelable again.
        setCancelable(false);

        return progressDialog;
    }
}
