/*
 * Downloads the account's private key with the entered code on a background task, checks that the
 * key fits the account, imports it and reads whether keyring sync is on. The fragment retains
 * itself, so the task outlives activity recreation. onCreate starts the task once, and onAttach
 * and onDetach swap the listener. deliver either hands the outcome to the current activity or
 * parks it in pendingResult until the next attach, and removes the fragment after handing it over.
 */
package com.meltarix.portal.ui.pgp.setup;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.meltarix.android.pgp.PgpModule;
import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.db.PGPProviderClient;
import com.meltarix.android.pgp.exception.PrettyGoodException;
import com.meltarix.android.pgp.openpgp.PGPKeyRingCollectionWrapper;
import com.meltarix.android.pgp.openpgp.PGPKeyRingWrapper;
import com.meltarix.android.pgp.trinity.TrinityPGPServiceController;
import com.meltarix.android.pgp.trinity.rest.data.PGPSettings;
import com.meltarix.portal.android.lib.RequestException;

import de.web.mobile.android.mail.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Retained fragment without a view that fetches the private key from the key safe with the code
 * the user entered and stores it for the account. The host activity hears the outcome.
 */
public class PGPKeyDownloadHeadlessFragment extends Fragment {

    private static final String ARG_CODE = "code";
    private static final String ARG_ACCOUNT_ID = "account_id";
    private static final String ARG_EMAIL = "email";

    private PGPKeyDownloadListener listener;
    /** The outcome when it arrives while no activity is attached: a string resource, 0 for success. */
    private Integer pendingResult;
    /**
     * Keyring sync flag parked together with pendingResult; it only matters when that result is 0.
     */
    private boolean pendingSyncActive;
    /**
     * Set in onCreate, which comes after the first onAttach; so only a later attach, during the
     * running download, sees true here.
     */
    private boolean started;

    public static PGPKeyDownloadHeadlessFragment newInstance(String code, long accountId, String email) {
        PGPKeyDownloadHeadlessFragment fragment = new PGPKeyDownloadHeadlessFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CODE, code);
        args.putLong(ARG_ACCOUNT_ID, accountId);
        args.putString(ARG_EMAIL, email);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps this instance, its running task and any parked result across
        // configuration changes, so onCreate and the download run only once.
        setRetainInstance(true);
        started = true;
        // The task gets the application context, so it holds no activity that may be destroyed
        // while it runs.
        new DownloadTask(getActivity().getApplicationContext(), getArguments().getString(ARG_CODE),
                getArguments().getLong(ARG_ACCOUNT_ID), getArguments().getString(ARG_EMAIL)).execute();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof PGPKeyDownloadListener)) {
            throw new IllegalStateException("Activity must implement PGPKeyDownloadListener");
        }
        listener = (PGPKeyDownloadListener) activity;
        if (pendingResult != null) {
            deliver(pendingResult, pendingSyncActive);
        } else if (started) {
            // attached again while the download runs, e.g. after a rotation
            listener.onAsyncTaskRunning();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Runs on the main thread, from onPostExecute or onAttach. Example: the task ends during a
     * rotation, listener is null, so the result is stored and the next onAttach passes it on.
     */
    private void deliver(int result, boolean keyringSyncActive) {
        if (listener == null) {
            pendingResult = result;
            pendingSyncActive = keyringSyncActive;
            return;
        }
        // 0 means success and any other value is a string resource id; Android never assigns 0 as
        // a resource id, so the two cannot collide.
        if (result == 0) {
            listener.onSuccessfullyDownloaded(keyringSyncActive);
        } else {
            listener.onError(result);
        }
        if (isAdded()) {
            // commitAllowingStateLoss lets the removal go through even when the result arrives
            // after the host saved its state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    private class DownloadTask extends AsyncTask<Void, Void, Integer> {
        private final Context context;
        private final String code;
        private final long accountId;
        private final String email;
        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs after
         * doInBackground returns.
         */
        private boolean keyringSyncActive;

        DownloadTask(Context context, String code, long accountId, String email) {
            this.context = context;
            this.code = code;
            this.accountId = accountId;
            this.email = email;
        }

        /**
         * 0 on success, otherwise the string resource of the error.
         */
        @Override
        protected Integer doInBackground(Void... params) {
            try {
                TrinityPGPServiceController controller = new TrinityPGPServiceController(context,
                        PgpModule.getPgpInjectionComponent().getPgpModulePlugin().getPgpServiceNetworkCommunicator(accountId));
                byte[] privateKey = controller.downloadPrivateKey(code);
                // The whole download is parsed as a key ring collection; only the first ring is
                // checked and imported.
                List<PGPKeyRingWrapper> rings = PGPKeyRingCollectionWrapper.read(new ByteArrayInputStream(privateKey)).getKeyRings();
                // Three checks, one error: a ring exists, it is secret, and its user ids include
                // the account's email. Locale.ROOT keeps the lowercasing independent of the device
                // language.
                if (rings.isEmpty() || !rings.get(0).isSecret()
                        || !PGPProviderClient.emailsOf(rings.get(0).getUserIds()).contains(email.toLowerCase(Locale.ROOT))) {
                    return R.string.pgp_setup_key_not_for_account;
                }
                KeyManager.fromAccountId(accountId).importKeyRing(context, rings.get(0));
                // Sync settings are read only after a successful import; a null answer counts as
                // sync off.
                PGPSettings settings = controller.checkIfPGPSynEnabled();
                keyringSyncActive = settings != null && settings.isKeyringSyncActive();
                return 0;
            } catch (RequestException e) {
                Timber.w(e, "Private key download failed");
                return R.string.pgp_setup_download_failed;
            } catch (IOException | PrettyGoodException e) {
                Timber.w(e, "Private key not readable");
                return R.string.pgp_setup_key_not_for_account;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            deliver(result, keyringSyncActive);
        }
    }

    public interface PGPKeyDownloadListener {
        void onAsyncTaskRunning();

        /**
         * @param userVerificationSkipped true when the keyring sync is active for the account
         */
        void onSuccessfullyDownloaded(boolean userVerificationSkipped);

        void onError(int stringResId);
    }
}
