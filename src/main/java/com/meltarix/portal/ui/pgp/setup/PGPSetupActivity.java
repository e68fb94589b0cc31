/*
 * Runs the PGP key setup flow in one fragment container, switching between an enter-code screen, a
 * finished screen and a setup info screen. On each resume it first asks the account provider
 * whether setup is possible. If it is not, it shows the info fragment with its login check on, and
 * that check reports back through onLoginSuccessfull or onLoginFailed. When onStartDownLoad is
 * called, a background runnable loads the account and then, on the UI thread, adds a headless
 * download fragment and a progress dialog. The download listener callbacks then show the finished
 * screen and set the account's PGP flags, or show an error snackbar. currentFragmentTag decides
 * which screen onResume rebuilds and is kept across recreation through the saved bundle.
 */
package com.meltarix.portal.ui.pgp.setup;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.BaseActivity;

import de.web.mobile.android.mail.R;

import java.util.concurrent.ExecutorService;

import javax.inject.Inject;

import meltarix.portal.ColoredSnackbar;
import meltarix.portal.ProgressDialog;

public class PGPSetupActivity extends BaseActivity
        implements PGPEnterCodeFragment.PGPEnterCodeFragmentCallback, PGPKeyDownloadHeadlessFragment.PGPKeyDownloadListener, PGPSetupInfoFragment.PgpCheckLoginCallback {

    public static final String ACCOUNTID_KEY = "accountIDKey";
    public static final String CURRENT_FRAGMENT_TAG_KEY = "CurrentFragmentTag";

    @Inject
    AccountProviderClient accountProviderClient;

    @Inject
    Preferences preferences;

    @Inject
    ExecutorService executorService;

    /**
     * Any value other than "PGPEnterCodeFragment" makes onResume build the finished fragment, so
     * only these two tags are expected here.
     */
    private String currentFragmentTag = "PGPEnterCodeFragment";

    private ProgressDialog progressDialog;

    /**
     * Stays -333L when the launching intent carries no account id, and onStartDownLoad then does
     * nothing.
     */
    private long accountId = -333L;

    private CoordinatorLayout coordinatorLayout;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and screen recording of this window and blanks it in the
        // recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        this.setContentView(R.layout.activity_withfragmentcontainer);
        // Fills the @Inject fields, which onResume and the callbacks use, so it has to run during
        // onCreate.
        ComponentProvider.getApplicationComponent().inject(this);
        coordinatorLayout = findViewById(R.id.withfragmentcontainer_coordinator);

        if (getIntent() != null && getIntent().getExtras() != null) {
            accountId = getIntent().getExtras().getLong(ACCOUNTID_KEY, -333L);
        }

        // Restores which screen was showing, so that onResume recreates the same fragment after a
        // configuration change or process death.
        if (savedInstanceState != null) {
            final String tag = savedInstanceState.getString(CURRENT_FRAGMENT_TAG_KEY);
            if (!TextUtils.isEmpty(tag)) {
                currentFragmentTag = tag;

            }
        }
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.setTitle(R.string.pgp_setup_title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        final FragmentManager fragmentManager = getFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(currentFragmentTag);

        // Runs on every resume. When setup is not possible, the info fragment replaces whatever is
        // shown, and because fragment is then non-null the default-screen block below is skipped.
        if (!accountProviderClient.isPGPSetupPossible(accountId)) {
            fragment = PGPSetupInfoFragment.newInstance(accountId, true);
            final FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.fragment_container, fragment, PGPSetupInfoFragment.TAG);
            ft.commit();
        }

        // Null only when no fragment carries the current tag, for example on first launch. With
        // the tag "PGPSetupFinishedFragment" this builds a new finished fragment.
        if (fragment == null) {

            if ("PGPEnterCodeFragment".equals(currentFragmentTag)) {
                fragment = new PGPEnterCodeFragment();
            } else {
                fragment = new PGPSetupFinishedFragment();
            }

            final FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.fragment_container, fragment, currentFragmentTag);
            ft.commit();
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Written before the super call so the tag lands in the same bundle that onCreate reads
        // back.
        outState.putString(PGPSetupActivity.CURRENT_FRAGMENT_TAG_KEY, currentFragmentTag);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStartDownLoad(final String recoveryCode) {
        // Ignores the request when no account id was passed in.
        if (accountId != -333L) {
            final FragmentManager fragmentManager = getFragmentManager();

            final PGPKeyDownloadHeadlessFragment keyDownLoadFragment = (PGPKeyDownloadHeadlessFragment) fragmentManager
                    .findFragmentByTag("PGPKeyDownloadHeadlessFragment");

            // An already attached headless fragment means a download is under way, so a second one
            // is not started.
            if (keyDownLoadFragment == null) {
                executorService.execute(new DownloadPerformerRunnable(fragmentManager, recoveryCode));
            }
        }
    }

    @Override
    public long getAccountId() {
        return accountId;
    }

    @Override
    public void onAsyncTaskRunning() {
        showProgressDialog();

    }

    private void showProgressDialog() {
        // Kept in a field so that the success and error callbacks and onPause can dismiss it.
        progressDialog = ProgressDialog.show(this, getString(R.string.pgp_setup_inprogress_headline),
                getString(R.string.pgp_setup_inprogress_text), true, false);
    }

    @Override
    public void onSuccessfullyDownloaded(final boolean userVerificationSkipped) {
        // Set before the commit so a later save or resume restores the finished screen rather than
        // the code entry.
        currentFragmentTag = "PGPSetupFinishedFragment";
        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, new PGPSetupFinishedFragment(), currentFragmentTag);
        ft.commit();

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // Key sync is enabled or disabled according to whether user verification was skipped. Then
        // PGP is switched on for the account.
        accountProviderClient.setAccountPGPKeySyncEnabled(accountId, userVerificationSkipped);
        accountProviderClient.setAccountPGPEnabled(accountId, true);
    }

    @Override
    public void onError(final int stringResId) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (coordinatorLayout != null) {
            ColoredSnackbar.make(coordinatorLayout, stringResId, 0).show();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is not shown again on resume by this class.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Uses commitAllowingStateLoss because this is called from an async task's completion, which
     * may arrive after the activity state was saved. When no certificate exists, the tag is left
     * unchanged and the info fragment is shown without a new login check.
     */
    @Override
    public void onLoginSuccessfull(boolean certificateExists) {
        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (certificateExists) {
            currentFragmentTag = "PGPEnterCodeFragment";
            ft.replace(R.id.fragment_container, new PGPEnterCodeFragment(), currentFragmentTag);
            ft.commitAllowingStateLoss();
        } else {
            ft.replace(R.id.fragment_container, PGPSetupInfoFragment.newInstance(accountId, false), PGPSetupInfoFragment.TAG);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onLoginFailed() {
        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Shows the info fragment with checking off, so it displays the error and does not start
        // another login.
        ft.replace(R.id.fragment_container, PGPSetupInfoFragment.newInstance(accountId, false), PGPSetupInfoFragment.TAG);
        ft.commitAllowingStateLoss();
        if (coordinatorLayout != null) {
            ColoredSnackbar.make(coordinatorLayout, R.string.pgp_setup_info_error, 0).show();
        }
    }

    /**
     * Loads the account off the UI thread, then moves back to the UI thread to add the download
     * fragment, because fragment transactions and dialogs have to run there.
     */
    private class DownloadPerformerRunnable implements Runnable {

        private final FragmentManager fragmentManager;
        private final String recoveryCode;

        DownloadPerformerRunnable(final FragmentManager manager, final String code) {
            fragmentManager = manager;
            recoveryCode = code;
        }

        @Override
        public void run() {
            // Runs on the executor thread, so the account lookup does not block the UI.
            final Account account = preferences.getAccount(accountId);

            final PGPKeyDownloadHeadlessFragment keyDownLoadFragment = PGPKeyDownloadHeadlessFragment.newInstance(recoveryCode,
                    accountId, account.getEmail());

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragmentManager.beginTransaction()
                            .add(keyDownLoadFragment, "PGPKeyDownloadHeadlessFragment").commitAllowingStateLoss();
                    showProgressDialog();
                }
            });
        }
    }

    @Override
    public View getViewForSnackbar() {
        return coordinatorLayout;
    }

    @Override
    public String getScreenName() {
        return "pgp_setup";
    }
}
