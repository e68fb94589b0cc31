/*
 * Dialog that asks the user how to resolve a problem with a share's permission password and
 * reports the choice to the hosting activity. newInstance stores the validity value in the
 * fragment arguments. onCreate reads it back and picks title, message and button texts for one of
 * three validity values. onCreateDialog builds the alert from those texts. Either button dismisses
 * the dialog and then calls the activity, which must implement
 * InvalidPermissionPasswordResolverListener: positive always asks to fix the password, and
 * negative's callback depends on the validity value.
 */
package com.meltarix.portal.android.onlinestorage.shares.detail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.android.onlinestorage.module.R;

public class InvalidPermissionPasswordResolverDialogFragment extends DialogFragment {

    public static final String TAG = "ShareSaveConfirmationDialogFragment";
    private static final String PERMISSION_PIN_VALIDITY_KEY = "permissionPinValidity";

    /**
     * Read from arguments in onCreate and used again on the negative click to pick the callback.
     */
    private SharePermissionPinValidity permissionPinValidity;

    /**
     * Filled in onCreate; they stay null when the validity value matches none of the three handled
     * cases.
     */
    private String titleText;
    private String descriptionText;
    private String negativeButtonText;
    private String positiveButtonText;

    /**
     * Keeping the value in the arguments Bundle rather than a field lets the fragment rebuild it
     * after the system recreates the fragment.
     */
    public static InvalidPermissionPasswordResolverDialogFragment newInstance(@NonNull SharePermissionPinValidity permissionPinValidity){
        Bundle arguments = new Bundle();
        arguments.putSerializable(PERMISSION_PIN_VALIDITY_KEY, permissionPinValidity);

        InvalidPermissionPasswordResolverDialogFragment fragment = new InvalidPermissionPasswordResolverDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the value is null; no branch below then matches, and the texts stay
        // unset.
        permissionPinValidity = getArguments() != null
                ? (SharePermissionPinValidity) getArguments().getSerializable(PERMISSION_PIN_VALIDITY_KEY)
                : null;

        // Calling equals on the constant keeps a null value from throwing here.
        if (SharePermissionPinValidity.PIN_REQUIRED.equals(permissionPinValidity)) {
            titleText = getString(R.string.cloud_sharing_confirmation_dialog_password_required_title);
            descriptionText = getString(R.string.cloud_sharing_confirmation_dialog_password_required_text);
            negativeButtonText = getString(R.string.cloud_sharing_confirmation_dialog_password_required_negative_button);
            positiveButtonText = getString(R.string.cloud_sharing_confirmation_dialog_password_required_positive_button);

        } else if (SharePermissionPinValidity.NON_ALPHANUMERIC_PIN.equals(permissionPinValidity)) {
            titleText = getString(R.string.cloud_sharing_confirmation_dialog_password_invalid_title);
            descriptionText = getString(R.string.cloud_sharing_confirmation_dialog_password_invalid_symbols_text);
            negativeButtonText = getString(R.string.cloud_sharing_confirmation_dialog_password_invalid_negative_button);
            positiveButtonText = getString(R.string.cloud_sharing_confirmation_dialog_password_invalid_positive_button);

        } else if (SharePermissionPinValidity.WRONG_LENGTH_PIN.equals(permissionPinValidity)) {
            titleText = getString(R.string.cloud_sharing_confirmation_dialog_password_invalid_title);
            descriptionText = getString(R.string.cloud_sharing_confirmation_dialog_password_invalid_length_text);
            negativeButtonText = getString(R.string.cloud_sharing_confirmation_dialog_password_invalid_negative_button);
            positiveButtonText = getString(R.string.cloud_sharing_confirmation_dialog_password_invalid_positive_button);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Relies on onCreate having run first, which the fragment lifecycle guarantees before
        // onCreateDialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_Android_Material_AlertDialog);

        builder.setTitle(titleText)
                .setMessage(descriptionText)
                .setPositiveButton(positiveButtonText, (dialog, id) -> handlePositiveButtonClick(dialog))
                .setNegativeButton(negativeButtonText, (dialog, id) -> handleNegativeButtonClick(dialog));

        return builder.create();
    }

    private void handlePositiveButtonClick(@NonNull DialogInterface dialogInterface) {
        // Dismissing before the callback closes the dialog even if the activity starts another UI
        // step.
        dialogInterface.dismiss();
        getPasswordValidationHandler().onFixPassword();
    }

    private void handleNegativeButtonClick(@NonNull DialogInterface dialogInterface) {
        dialogInterface.dismiss();
        InvalidPermissionPasswordResolverListener permissionPasswordResolverListener = getPasswordValidationHandler();
        // Invalid length or symbols lead to keeping the previous password, while a required
        // password leads to falling back to a readable share.
        switch (permissionPinValidity) {
            case WRONG_LENGTH_PIN:
            case NON_ALPHANUMERIC_PIN:
                permissionPasswordResolverListener.onIgnorePasswordChange();
                break;
            case PIN_REQUIRED:
                permissionPasswordResolverListener.onResetToReadableShare();
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the activity on each click instead of caching it, so it follows a recreated
     * activity; a host that does not implement the listener gets an UnsupportedOperationException.
     */
    private InvalidPermissionPasswordResolverListener getPasswordValidationHandler() {
        if (!(getActivity() instanceof InvalidPermissionPasswordResolverListener)) {
            throw new UnsupportedOperationException("ShareSaveConfirmationDialogFragment user activity should implement PermissionPasswordValidationHandler!");
        }

        return (InvalidPermissionPasswordResolverListener) getActivity();
    }

}
