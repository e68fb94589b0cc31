/*
 * Shows the "setup needed" screen with a close button and can also start a login check. When it is
 * created with checkState true, it opens a LoginProgressFragment dialog, unless one with that tag
 * already exists. That dialog runs a LoginTask which logs in through RESTStore for the account in
 * the background. If the login succeeds, the task then asks the account provider whether PGP setup
 * is possible. The dialog hands the outcome to the hosting activity through PgpCheckLoginCallback,
 * which it requires at attach time. The account id travels in the fragment arguments under
 * PGPSetupActivity.ACCOUNTID_KEY.
 */
package com.meltarix.portal.ui.pgp.setup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.core.restmail.RESTStore;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.injection.ComponentProvider;

import de.web.mobile.android.mail.R;

public class PGPSetupInfoFragment extends Fragment {

    public static final String TAG = "PGPSetupInfoFragment";

    public static final String ARG_CHECK_PGP_STATE = "ARG_CHECK_PGP_STATE";

    public static PGPSetupInfoFragment newInstance(final long accountID, final boolean checkState) {
        final PGPSetupInfoFragment fragment = new PGPSetupInfoFragment();
        final Bundle bundle = new Bundle();
        bundle.putLong(PGPSetupActivity.ACCOUNTID_KEY, accountID);
        bundle.putBoolean(ARG_CHECK_PGP_STATE, checkState);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Arguments come from newInstance, so both keys are present.
        final boolean shouldCheckPgpState = getArguments().getBoolean(ARG_CHECK_PGP_STATE);
        if (shouldCheckPgpState) {
            final FragmentManager fm = getActivity().getFragmentManager();

            // The dialog is retained across recreation, so this lookup keeps a second login check
            // from starting when the activity is rebuilt.
            final Fragment loginProgressFragment = fm.findFragmentByTag(LoginProgressFragment.TAG);

            if (loginProgressFragment == null) {
                final LoginProgressFragment fragment = LoginProgressFragment.newInstance(getArguments().getLong(PGPSetupActivity.ACCOUNTID_KEY));
                fragment.show(fm, LoginProgressFragment.TAG);

            }

        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.pgp_fragment_setup_needed, container, false);
        rootView.findViewById(R.id.btn_pgp_close_info)
                .setOnClickListener(view -> onCloseButtonClicked());

        return rootView;
    }

    private void onCloseButtonClicked() {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public interface PgpCheckLoginCallback {
        /**
         * Receives the result of isPGPSetupPossible for the account after a successful login.
         */
        void onLoginSuccessfull(boolean pgpSetupPossible);

        void onLoginFailed();
    }

    public static class LoginProgressFragment extends DialogFragment {

        public static final String TAG = "LoginFragment";
        private long accountId;
        private PgpCheckLoginCallback loginCallback;

        public static LoginProgressFragment newInstance(final long accountId) {
            final LoginProgressFragment fragment = new LoginProgressFragment();
            final Bundle bundle = new Bundle();
            bundle.putLong(PGPSetupActivity.ACCOUNTID_KEY, accountId);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Falls back to -333L if the id is missing, and the background task then finds no
            // account and reports failure.
            accountId = getArguments().getLong(PGPSetupActivity.ACCOUNTID_KEY, -333L);
            // Keeps this instance across configuration changes, so onCreate and the login task run
            // once. onAttach then rebinds loginCallback to each new activity.
            setRetainInstance(true);
            new LoginTask().execute();
        }

        @Override
        public void onAttach(final Activity activity) {
            super.onAttach(activity);
            // Any host activity that lacks the callback fails fast here instead of when the task
            // finishes.
            if (activity instanceof PgpCheckLoginCallback) {
                loginCallback = (PgpCheckLoginCallback) activity;
            } else {
                throw new IllegalStateException("Parent Activity needs to implement PgpCheckLoginCallback");
            }
        }

        @SuppressLint("InflateParams")
        @Override
        public Dialog onCreateDialog(final Bundle savedInstanceState) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.progressbar_with_text_right, null);
            builder.setView(v);
            builder.setTitle(R.string.pgp_setup_check_status_title);
            ((TextView) v.findViewById(R.id.txtMessage)).setText(R.string.pgp_setup_check_status_text);
            final Dialog dialog = builder.create();
            // Touching outside the dialog does not dismiss it.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        class LoginTask extends AsyncTask<Void, Void, Boolean> {

            private AccountProviderClient accountProviderClient = ComponentProvider.getApplicationComponent().getAccountProviderClient();

            @Override
            protected Boolean doInBackground(final Void... params) {
                // Runs on a background thread. A missing account yields FALSE, which leads to
                // onLoginFailed.
                final Account account = ComponentProvider.getApplicationComponent().getPreferences().getAccount(accountId);
                if (account != null) {
                    return new RESTStore(account).doLogin();
                }
                return Boolean.FALSE;
            }

            @Override
            protected void onPostExecute(final Boolean loggedin) {
                // Uses the state-loss variant because the task can finish after the activity has
                // saved its state.
                dismissAllowingStateLoss();
                if (loggedin) {
                    final boolean certificateExists = accountProviderClient.isPGPSetupPossible(accountId);
                    loginCallback.onLoginSuccessfull(certificateExists);
                } else {
                    loginCallback.onLoginFailed();
                }
            }
        }

    }

}
