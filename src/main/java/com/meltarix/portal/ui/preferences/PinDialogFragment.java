/*
 * Shows a modal PIN prompt for one of six steps: setting, confirming, entering, disabling or
 * changing a PIN. The step is chosen by a request code stored in the fragment's arguments. The
 * code, read back in onCreate, picks the dialog title and is passed back unchanged to the parent
 * fragment's callback, so the parent can tell which step finished. The parent must implement
 * PinDialogCallback, which is checked when the dialog attaches. OK passes the typed text to the
 * callback, and Cancel passes null.
 */
package com.meltarix.portal.ui.preferences;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import de.web.mobile.android.mail.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PinDialogFragment extends DialogFragment {

    public static final String TAG = "PinDialogFragment";

    /**
     * Maximum number of characters accepted, enforced by an input filter on the text field.
     */
    public static final int PIN_LENGTH = 4;

    /**
     * Each code chooses the title in getDialogTitle and is returned unchanged in the callback.
     */
    public static final int REQUEST_NEW_PIN = 1;

    public static final int REQUEST_CONFIRM_PIN = 2;

    public static final int REQUEST_ENTER_PIN = 3;

    public static final int REQUEST_ENTER_PIN_FOR_DISABLE = 4;

    public static final int REQUEST_NEW_PIN_FOR_CHANGE = 5;

    public static final int REQUEST_CONFIRM_PIN_AFTER_CHANGE = 6;

    /**
     * Kept in the arguments bundle, so the code is restored in onCreate after the fragment is
     * recreated.
     */
    private static final String REQUEST_CODE_KEY = "Request_Code";

    private EditText pinEditText;

    private int requestCode;

    private PinDialogCallback pinDialogCallback;

    public static PinDialogFragment newInstance(@PinRequestCode int pinRequestCode) {
        PinDialogFragment pinDialogFragment = new PinDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(REQUEST_CODE_KEY, pinRequestCode);
        pinDialogFragment.setArguments(arguments);
        return pinDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestCode = requireArguments().getInt(REQUEST_CODE_KEY);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The dialog must be added through the child fragment manager of a fragment that
        // implements the callback; otherwise attaching throws.
        if (!(getParentFragment() instanceof PinDialogCallback)) {
            throw new IllegalStateException("Activity does not implement PinDialogCallback");
        }
        pinDialogCallback = (PinDialogCallback) getParentFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater()
                                     .inflate(R.layout.pin_dialogfragment, null, false);

        pinEditText = view.findViewById(R.id.pin_dialog_edittext);
        // The filter only caps input at PIN_LENGTH characters; shorter text is still passed on OK,
        // so the receiver has to check the length.
        InputFilter[] pinFilters = {new InputFilter.LengthFilter(PIN_LENGTH)};
        pinEditText.setFilters(pinFilters);
        pinEditText.requestFocus();

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

        builder.setTitle(getDialogTitle());//NOSONAR

        builder.setView(view);

        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> pinDialogCallback
                .onPinDialogDismissed(true, requestCode, pinEditText.getText().toString()));

        builder.setNegativeButton(android.R.string.cancel,
                (dialog, which) -> pinDialogCallback.onPinDialogDismissed(false, requestCode, null));

        AlertDialog dialog = builder.create();
        Window dialogWindow = dialog.getWindow();

        if (dialogWindow != null) {
            // Makes the soft keyboard show when the dialog opens, so the focused PIN field is
            // ready for typing.
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        return dialog;
    }

    @StringRes
    private int getDialogTitle() {
        // For example, REQUEST_NEW_PIN_FOR_CHANGE shares the first-time title with
        // REQUEST_NEW_PIN.
        if (requestCode == REQUEST_NEW_PIN || requestCode == REQUEST_NEW_PIN_FOR_CHANGE) {
            return R.string.account_settings_lock_pin_first_time_title;
        } else if (requestCode == REQUEST_CONFIRM_PIN || requestCode == REQUEST_CONFIRM_PIN_AFTER_CHANGE) {
            return R.string.account_settings_lock_pin_confirm_title;
        } else if (requestCode == REQUEST_ENTER_PIN ||  requestCode == REQUEST_ENTER_PIN_FOR_DISABLE) {
            return R.string.account_settings_lock_pin_confirm_unlock_title;
        }

        return -1;
    }

    /**
     * positiveButton is false only from Cancel, in which case enteredPin is null.
     */
    public interface PinDialogCallback {
        void onPinDialogDismissed(boolean positiveButton, @PinRequestCode int requestCode,
                @Nullable String enteredPin);
    }

    /**
     * Lint uses this to limit request-code arguments to the six constants; with SOURCE retention
     * nothing remains at runtime.
     */
    @IntDef({REQUEST_NEW_PIN, REQUEST_CONFIRM_PIN, REQUEST_ENTER_PIN, REQUEST_ENTER_PIN_FOR_DISABLE,
            REQUEST_NEW_PIN_FOR_CHANGE, REQUEST_CONFIRM_PIN_AFTER_CHANGE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PinRequestCode {
    }
}
