/*
 * Shows a dialog that collects the passphrase for an account's private key and hands it to the
 * host activity. Arguments from newInstance are read in onAttach, after injection, so the tracker
 * is available. SHOULD_SYNC decides whether the host is addressed as PublicKeySync or as
 * PrivateKeyPasswordHandler, and the host must implement that interface. onCreateDialog builds the
 * dialog around setDialogContent, which reads the account's key info and adds the password field
 * and OK button only when a key row exists. Every cancel path goes through onCancelPressed, which
 * reaches the same interface that would have received the passphrase.
 */
package com.meltarix.android.pgp.view.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.meltarix.android.pgp.PgpModule;
import com.meltarix.android.pgp.R;
import com.meltarix.android.pgp.db.PGPProviderClient;
import com.meltarix.android.pgp.keychain.PrivateKeyPasswordHandler;
import com.meltarix.android.pgp.keychain.PublicKeySync;
import com.meltarix.android.pgp.tracking.PgpTrackerSection;
import com.meltarix.android.pgp.utils.AttributeHelperKt;
import com.meltarix.android.pgp.view.KeyView;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.mail.tracking.Tracker;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * This dialog asks for the password to unlock the private key.
 */
public class EnterPasswordDialogFragment extends DialogFragment {

    public static final String ACCOUNT_ID_ARG = "ACCOUNT_ID";
    public static final String EXTRA_REQUEST_CODE = "extra:request_code";
    public static final String SHOW_ERROR_ARG = "SHOW_ERROR";
    public static final String SHOULD_SYNC = "SHOULD_SYNC";
    public static final String EXTRA_REQUEST_FEEDBACK = "EXTRA_REQUEST_FEEDBACK";

    public static final String TAG = "EnterPasswordDialogFragment";
    private PublicKeySync mPublicKeySync;
    private PrivateKeyPasswordHandler mPrivateKeyPasswordHandler;
    private long accountId;

    @Inject
    Tracker trackerHelper;

    private boolean showError;
    private EditText inputText;
    private boolean shouldSync;
    private boolean requestFeedback;

    /**
     * Delegates with request code -1.
     */
    public static EnterPasswordDialogFragment newInstance(long accountId, boolean showError, boolean shouldSync, boolean requestFeedback) {
        return newInstance(accountId, showError, shouldSync, requestFeedback, -1);
    }

    public static EnterPasswordDialogFragment newInstance(long accountId, boolean showError, boolean shouldSync, boolean requestFeedback, int requestCode) {
        EnterPasswordDialogFragment instance = new EnterPasswordDialogFragment();
        Bundle args = new Bundle();
        args.putLong(ACCOUNT_ID_ARG, accountId);
        args.putBoolean(SHOW_ERROR_ARG, showError);
        args.putBoolean(SHOULD_SYNC, shouldSync);
        args.putBoolean(EXTRA_REQUEST_FEEDBACK, requestFeedback);
        args.putInt(EXTRA_REQUEST_CODE, requestCode);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Arguments without an account id close the dialog. When the id is present, the opening is
     * tracked, plus a wrong-passphrase event when showError is set. With no arguments at all,
     * nothing is read and the fields keep their defaults.
     */
    protected void initArgs() {
        if (getArguments() != null) {
            if (getArguments().containsKey(ACCOUNT_ID_ARG)) {
                accountId = getArguments().getLong(ACCOUNT_ID_ARG);
                showError = getArguments().getBoolean(SHOW_ERROR_ARG);
                shouldSync = getArguments().getBoolean(SHOULD_SYNC);
                requestFeedback = getArguments().getBoolean(EXTRA_REQUEST_FEEDBACK);

                trackerHelper.callTracker(accountId, PgpTrackerSection.PGP_ENTER_PRIVATE_KEY_PHRASE);
                if (showError) {
                    trackerHelper.callTracker(accountId, PgpTrackerSection.PGP_PRIVATE_KEY_PHRASE_WRONG);
                }

            } else {
                Timber.w("No account id found -> dismissing dialog");
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Injection must come before initArgs, which calls the tracker.
        PgpModule.getPgpInjectionComponent().inject(this);
        initArgs();

        // Only the interface matching shouldSync is checked and stored; the other field stays
        // null. onCancelPressed and the OK button pick the field by the same flag.
        if (shouldSync) {
            if (!(activity instanceof PublicKeySync)) {
                throw new IllegalStateException(activity.toString() + " must implement PublicKeySync");
            }
            mPublicKeySync = (PublicKeySync) activity;
        } else {
            if (!(activity instanceof PrivateKeyPasswordHandler)) {
                throw new IllegalStateException(activity.toString() + " must implement PrivateKeyPasswordHandler");
            }
            mPrivateKeyPasswordHandler = (PrivateKeyPasswordHandler) activity;
        }

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.pgp_please_enter_private_key);
        setDialogContent(builder);
        builder.setNegativeButton(android.R.string.cancel, ((dialog, which) -> onCancelPressed()));
        builder.setOnCancelListener((dialog) -> onCancelPressed());
        // Returning false leaves the back key to the dialog's default handling as well.
        builder.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                onCancelPressed();
            }
            return false;
        });

        AlertDialog dialog = builder.create();
        // ADJUST_RESIZE lets the window shrink when the keyboard opens, keeping the password field
        // in view.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setCanceledOnTouchOutside(false);
        // Button colours come from theme attributes. The isAdded guard matters because
        // requireContext throws once the fragment is detached.
        dialog.setOnShowListener((dialogInterface) -> {
            if (isAdded()) {
                dialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(AttributeHelperKt.getColorResourceFromAttribute(requireContext(), R.attr.pgp_dialog_button_text_color));
                dialog.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(AttributeHelperKt.getColorResourceFromAttribute(requireContext(), R.attr.pgp_dialog_secondary_button_text_color));

            }
        });
        return dialog;
    }

    /**
     * Returns without content when there is no activity, leaving only the title and the Cancel
     * button.
     */
    private void setDialogContent(AlertDialog.Builder builder) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        View dialogLayout = LayoutInflater.from(getActivity()).inflate(R.layout.pgp_enter_password_dialog, null);
        KeyView keyViewItem = dialogLayout.findViewById(R.id.keyring_item);
        Cursor cursor = PGPProviderClient.getPrivateKeyInfo(activity, accountId);
        try {
            // Only when the cursor yields a key row does the dialog get the password field, store
            // checkbox and OK button. Otherwise it shows the no-key message and can only be
            // cancelled.
            if (cursor != null && cursor.moveToFirst()) {
                keyViewItem.updateKeyRingInfo(cursor, 2);
                inputText = dialogLayout.findViewById(R.id.edt_password);
                CheckBox checkBox = dialogLayout.findViewById(R.id.checkbox_store);
                dialogLayout.findViewById(R.id.txt_password_invalid).setVisibility(showError ? View.VISIBLE : View.GONE);
                builder.setView(dialogLayout);
                builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The checkbox state is tracked when set, and then passed to the host together
                    // with the password and requestFeedback.
                    boolean isChecked = checkBox.isChecked();
                    if (isChecked) {
                        trackerHelper.callTracker(accountId, PgpTrackerSection.PGP_PRIVATE_KEY_PHRASE_STORED);
                    }

                    String password = inputText.getText().toString();
                    dismiss();

                    if (shouldSync) {
                        mPublicKeySync.onPasswordEntered(password, isChecked, requestFeedback);
                    } else {
                        // The stored request code is passed on, or 0 if that key is absent. When
                        // arguments are missing, -1 is used, the same value newInstance applies
                        // when no code is given.
                        int code = getArguments() != null ? getArguments().getInt(EXTRA_REQUEST_CODE, 0) : -1;
                        mPrivateKeyPasswordHandler.onPrivateKeyPasswordEntered(password, isChecked, requestFeedback, code);
                    }
                });
            } else {
                builder.setMessage(R.string.pgp_no_private_key_error);
            }
        } finally {
            // The cursor is closed on every path, including the no-key branch, after its row has
            // been handed to the KeyView.
            Io.closeQuietly(cursor);
        }
    }

    /**
     * Routes cancellation to whichever host interface onAttach stored, passing requestFeedback
     * through.
     */
    private void onCancelPressed() {
        if (shouldSync) {
            mPublicKeySync.onCancelPrivateKeyPassword(requestFeedback);
        } else {
            mPrivateKeyPasswordHandler.onNoPrivateKeyPasswordEntered(requestFeedback);
        }
    }
}
