/*
 * Shows a non-cancelable progress dialog while one mail is decrypted in the background, and
 * reports the outcome to the hosting activity through Listener. newInstance stores the mail id and
 * private key password as arguments. onCreate reads them back and starts the plugin's decrypt
 * task, or asks for a password when none was stored. onAttach and onDetach set and clear the
 * listener. cancelDecryption disposes the running task.
 */
package com.meltarix.android.pgp.decrypt;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.meltarix.android.pgp.PgpModule;
import com.meltarix.android.pgp.R;
import com.meltarix.portal.android.mail.dialog.AbstractDialogFragment;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;

import timber.log.Timber;

/**
 * Worker fragment to do background decrypt.
 */
public class DecryptMailTaskFragment extends AbstractDialogFragment {

    public static final String TAG = "DecryptMailTaskFragment";
    public static final String SECURE_ATTACHMENT = "secure_attachment";

    private static final String MAIL_ID = "mail_id";
    private static final String PRIVATE_KEY_PASSWORD = "private_key_password";

    private Listener listener;
    private Disposable disposable;
    @Inject
    PgpModule.PgpModulePlugin pgpModulePlugin;

    /**
     * Retaining the instance keeps this fragment, and with it the running task's Disposable, alive
     * when the activity is recreated on a configuration change.
     */
    public static DecryptMailTaskFragment newInstance(long mailId, String privateKeyPassword) {
        DecryptMailTaskFragment fragment = new DecryptMailTaskFragment();
        Bundle data = new Bundle();
        data.putLong(MAIL_ID, mailId);
        data.putString(PRIVATE_KEY_PASSWORD, privateKeyPassword);
        fragment.setArguments(data);
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // Injection must run before startDecrypting below, which calls the injected
        // pgpModulePlugin.
        PgpModule.getPgpInjectionComponent().inject(this);
        if (getArguments() != null) {
            long mailId = getArguments().getLong(MAIL_ID);
            String password = getArguments().getString(PRIVATE_KEY_PASSWORD);
            // A null password means no usable key password was supplied, so the activity is asked
            // for one (with false) and the worker closes without starting a task.
            if (password == null) {
                Timber.w("Private key password is missing. Dismissing decrypting task fragment.");
                listener.requestPrivateKeyPasswordForDecryption(false);
                dismissAllowingStateLoss();
            } else {
                startDecrypting(mailId, password);
            }
        } else {
            // Without arguments there is no mail id, so the fragment simply closes.
            dismissAllowingStateLoss();
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireActivity());
        View progressBar = inflater.inflate(R.layout.progressbar_with_text_right, null, false);
        ((TextView) progressBar.findViewById(R.id.txtMessage)).setText(R.string.pgp_decrypt_progress_text);
        dialogBuilder.setTitle(R.string.pgp_decrypt_progress_title);
        dialogBuilder.setView(progressBar);
        Dialog dialog = dialogBuilder.create();
        // Touching outside the dialog does not close it while decryption runs.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public void startDecrypting(long mailId, String password) {
        // Each callback checks isAdded first, so a result that arrives after the fragment was
        // removed is dropped instead of reaching the listener or dismissing a detached fragment.
        disposable = pgpModulePlugin.executeDecryptMail(mailId, password, (mailToUpdate, mailContent) -> {
            if (isAdded()) {
                dismissAllowingStateLoss();
                listener.onMailDecrypted(mailToUpdate, mailContent);
            }
            return null;
        }, errorCode -> {
            if (isAdded()) {
                dismissAllowingStateLoss();
                listener.onDecryptionError(errorCode);
            }
            return null;
        });
        // The listener can be null here when the fragment is not attached.
        if (listener != null) {
            listener.onMailDecryptionStarted();
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        try {
            // The hosting activity must implement Listener; any other host is logged and rejected
            // with a clearer exception.
            listener = (Listener) getActivity();
        } catch (ClassCastException e) {
            Timber.e(e, "Used in wrong context, must implement DecryptMailTaskFragment.Listener");
            throw new ClassCastException("Activity must implement DecryptMailTaskFragment.Listener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the retained fragment does not keep a destroyed activity reachable across
        // recreation.
        listener = null;
    }

    /**
     * Does nothing if no task was started; otherwise disposing stops further result or error
     * callbacks.
     */
    public void cancelDecryption() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public interface Listener {
        void requestPrivateKeyPasswordForDecryption(boolean pgpOptionCheck);

        void onMailDecrypted(long mailId, String content);

        void onDecryptionError(int errorCode);

        void onMailDecryptionStarted();
    }

}
