/*
 * Runs mail encryption off the main thread behind a non-cancelable progress dialog and reports the
 * outcome to a listener. newInstance stores the task data in the arguments and retains the
 * instance, so onCreate reads the data once. startEncrypting then either asks the listener for the
 * private key password or launches EncryptingTask. The task's background step calls encrypt, which
 * collects public keys and the signing key and maps failures to result codes; onPostExecute hands
 * the result to deliverResult. The host may be detached when the task ends, so dismiss,
 * hasPendingResult and pendingResult park the result and the dismissal until onAttach and onStart
 * can finish them.
 */
package com.meltarix.android.pgp.view.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.meltarix.android.pgp.R;
import com.meltarix.android.pgp.controller.crypto.CryptoManager;
import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.exception.PrettyGoodException;
import com.meltarix.android.pgp.model.EncryptUriResult;
import com.meltarix.portal.android.mail.dialog.AbstractDialogFragment;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPSecretKey;

import timber.log.Timber;

public class EncryptMailTaskFragment extends AbstractDialogFragment {

    public static final String TAG = "EncryptMailTaskFragment";
    private static final String EXTRA_DATA = "extra:data";
    private OnEncryptionTaskListener mListener;
    /**
     * Set when the task finishes while the fragment is not added, so onAttach can close the dialog
     * later.
     */
    private boolean dismiss;
    /**
     * True while pendingResult holds a result that no listener was attached to receive. A flag is
     * needed rather than a null check, because null is itself a result, which deliverResult
     * reports as error 2.
     */
    private boolean hasPendingResult;
    private EncryptUriResult pendingResult;

    public EncryptMailTaskFragment() {
    }

    public static EncryptMailTaskFragment newInstance(EncryptMailTaskData mailTaskData) {
        EncryptMailTaskFragment fragment = new EncryptMailTaskFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_DATA, mailTaskData);
        fragment.setArguments(bundle);
        fragment.setCancelable(false);
        // Retaining the instance keeps the running task and these fields when the host is
        // recreated; a retained fragment does not get onCreate again, so the task is not started a
        // second time.
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments there is no task data, so the dialog closes at once.
        if (getArguments() != null) {
            EncryptMailTaskData mailTaskData = (EncryptMailTaskData) getArguments().getSerializable(EXTRA_DATA);

            if (mailTaskData != null) {
                startEncrypting(mailTaskData);
            }

        } else {
            dismissAllowingStateLoss();
        }
    }

    public void startEncrypting(EncryptMailTaskData data) {
        // A null password means the key cannot be unlocked, so the listener is asked for one with
        // requestFeedback false and this dialog closes without encrypting.
        if (data.getPrivateKeyPassword() == null) {
            Timber.w("Private key password is missing. Dismissing decrypting task fragment.");
            mListener.requestPrivateKeyPasswordForEncryption(false);
            dismissAllowingStateLoss();
        } else {
            new EncryptingTask(data).execute();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

        View custom = inflater.inflate(R.layout.progressbar_with_text_right, null, false);
        TextView textView = custom.findViewById(R.id.txtMessage);
        textView.setText(R.string.pgp_encrypt_progress_text);
        builder.setTitle(R.string.pgp_encrypt_progress_title);
        builder.setView(custom);

        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A compose fragment registered under this tag is used as the listener if present;
            // otherwise the hosting activity must implement OnEncryptionTaskListener, and a failed
            // cast is logged and rethrown naming the activity.
            Fragment fragment = requireActivity().getSupportFragmentManager().findFragmentByTag("MailComposeFragment");
            if (fragment == null) {
                mListener = (OnEncryptionTaskListener) getActivity();
            } else {
                mListener = (OnEncryptionTaskListener) fragment;
            }
        } catch (ClassCastException exception) {
            Timber.e(exception, "listener must implement OnEncryptionTaskListener");
            throw new ClassCastException(activity.toString() + " must implement OnEncryptionTaskListener");
        }

        // A result that arrived while detached is delivered in onStart, once the host's views
        // exist again, and the dialog is closed then instead.
        if (dismiss && !hasPendingResult) {
            dismiss = false;
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Delivers a result parked by onPostExecute once a listener is back. The flag and field
        // are cleared first so a later onStart does not deliver the same result again; the dialog
        // is closed afterwards.
        if (hasPendingResult && mListener != null) {
            hasPendingResult = false;
            EncryptUriResult result = pendingResult;
            pendingResult = null;
            deliverResult(result);
            dismiss = false;
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so onPostExecute can tell that no host is listening and park the result instead.
        mListener = null;
    }

    /**
     * Maps the task outcome to exactly one listener call. A null result, or a success code (1)
     * without a URI, both become error 2; any other code is passed through unchanged. Only code 1
     * with a URI reaches onMailEncrypted. Example: a PrettyGoodException in encrypt yields code 8,
     * which arrives as onEncryptionError(8).
     */
    private void deliverResult(EncryptUriResult encryptUriResult) {
        if (encryptUriResult == null) {
            mListener.onEncryptionError(2);
        } else if (encryptUriResult.getResultCode() != 1) {
            mListener.onEncryptionError(encryptUriResult.getResultCode());
        } else if (encryptUriResult.getResult() == null) {
            mListener.onEncryptionError(2);
        } else {
            mListener.onMailEncrypted(encryptUriResult.getResult());
        }
    }

    /**
     * Runs on the background thread. With no recipient addresses nothing is encrypted and null is
     * returned, which deliverResult reports as error 2. Otherwise exceptions become result codes:
     * PrettyGoodException gives 8, IOException gives 10 (key lookups included), and anything else
     * gives 2.
     */
    protected EncryptUriResult encrypt(long accountId, List<String> addresses, String senderMailAddress, String path, String privateKeyPassword) {
        CryptoManager cryptoManager = new CryptoManager();
        KeyManager keyManager = KeyManager.fromAccountId(accountId);
        if (addresses.size() > 0) {
            try {
                // The sender's own public key goes into the set alongside the recipients' keys.
                // Any address for which no valid key comes back is left out rather than failing
                // the run.
                Set<PGPPublicKey> toPublicKeys = new HashSet<>();
                PGPPublicKey sender = getPgpPublicKey(keyManager, senderMailAddress);
                if (sender != null) {
                    toPublicKeys.add(sender);
                }
                for (String address : addresses) {
                    PGPPublicKey publicKey = getPgpPublicKey(keyManager, address);
                    if (publicKey != null) {
                        toPublicKeys.add(publicKey);
                    }
                }

                // The signing key comes from the same account's KeyManager; the password reaches
                // CryptoManager as a char array.
                PGPSecretKey fromSecretKey = keyManager.getValidSigningKey(getContext(), senderMailAddress);

                return cryptoManager.encrypt(requireContext(), path, toPublicKeys, fromSecretKey, privateKeyPassword.toCharArray(), keyManager);
            } catch (PrettyGoodException pwdEarlyException) {
                Timber.e(pwdEarlyException, "encrypting failed - wrong private key password");
                return new EncryptUriResult(null, 8);
            } catch (IOException publicKeyEarlyException) {
                Timber.e(publicKeyEarlyException, "encrypting failed - no public key found");
                return new EncryptUriResult(null, 10);
            } catch (Exception encryptionEx) {
                Timber.e(encryptionEx, "encrypting failed - error");
                return new EncryptUriResult(null, 2);
            }
        }
        return null;
    }

    private PGPPublicKey getPgpPublicKey(KeyManager keyManager, String address) throws IOException, PrettyGoodException {
        return keyManager.getValidPublicKeyForEncryption(getContext(), address);
    }

    protected class EncryptingTask extends AsyncTask<Object, Void, EncryptUriResult> {

        final EncryptMailTaskData encryptMailTaskData;

        EncryptingTask(EncryptMailTaskData encryptMailTaskData) {
            this.encryptMailTaskData = encryptMailTaskData;
        }

        @Override
        protected EncryptUriResult doInBackground(Object... params) {
            return encrypt(encryptMailTaskData.getAccountId(),
                    encryptMailTaskData.getAddresses(),
                    encryptMailTaskData.getSenderEmail(),
                    encryptMailTaskData.getMimeMessagePath(),
                    encryptMailTaskData.getPrivateKeyPassword());
        }

        @Override
        protected void onPostExecute(EncryptUriResult encryptUriResult) {
            // With no listener attached, the result is stored for onStart to deliver. With the
            // fragment not added, closing is deferred through the dismiss flag to onAttach or
            // onStart.
            if (mListener != null) {
                deliverResult(encryptUriResult);
            } else {
                pendingResult = encryptUriResult;
                hasPendingResult = true;
            }

            if (isAdded()) {
                dismiss = false;
                dismissAllowingStateLoss();
            } else {
                dismiss = true;
            }

        }
    }

    /**
     * Callbacks to the compose fragment or host activity. Error codes are those produced by
     * encrypt, or 2 from deliverResult.
     */
    public interface OnEncryptionTaskListener {

        void onEncryptionError(int encryptionErrorCode);

        void onMailEncrypted(Uri uriToEncryptedAttachment);

        void requestPrivateKeyPasswordForEncryption(boolean requestFeedback);
    }
}
