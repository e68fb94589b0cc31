/*
 * Alert shown when saving a share fails while finishing, offering retry or giving up. The host
 * activity must implement the nested Listener: the positive button calls retrySaveAndFinish and
 * the negative button calls ignoreAndFinish. The dialog keeps no state, so recreation needs no
 * arguments.
 */
package com.meltarix.portal.android.onlinestorage.shares.detail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.android.onlinestorage.module.R;

public class SaveOnFinishErrorDialogFragment extends DialogFragment {

    public static SaveOnFinishErrorDialogFragment newInstance() {
        return new SaveOnFinishErrorDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_Android_Material_AlertDialog);

        builder.setTitle(R.string.cloud_sharing_confirmation_dialog_error_saving_title)
                .setMessage(R.string.cloud_sharing_confirmation_dialog_error_saving_description)
                .setPositiveButton(R.string.cloud_sharing_confirmation_dialog_error_saving_retry,
                        (dialog, id) -> ((Listener) getActivity()).retrySaveAndFinish())
                .setNegativeButton(R.string.cloud_sharing_confirmation_dialog_error_saving_ok,
                        (dialog, id) -> ((Listener) getActivity()).ignoreAndFinish());

        return builder.create();
    }

    /**
     * Package-private, so only types in this package can implement it.
     */
    interface Listener {
        void retrySaveAndFinish();
        void ignoreAndFinish();
    }
}
