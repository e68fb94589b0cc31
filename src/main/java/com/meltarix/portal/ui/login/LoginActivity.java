/*
 * Hosts the login steps in one fragment container and holds the account they create, so the steps
 * reach it through AccountHolder and report errors through ErrorMessageListener.
 * onSetupStepFinished either shows the contact sync step or ends setup; finishSetup then selects
 * the account, starts the config command and opens the return intent, the main screen or nothing,
 * depending on the extras. Only the account's uuid survives recreation, and a new intent with data
 * restarts the form.
 */
package com.meltarix.portal.ui.login;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.tracking.ReachTracker;
import com.meltarix.portal.commands.CocosCommandProvider;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.CardDavConfigBlock;
import com.meltarix.portal.tracking.AccountTrackerHelper;
import com.meltarix.portal.ui.HostActivity;

import de.web.mobile.android.mail.R;

import javax.inject.Inject;

/**
 * Sign in / add an account. Step 0 is the login form ({@link LoginFormFragment}), step 1 offers contact sync
 * ({@link LoginContactsFragment}) where the brand supports it. Afterwards the new account becomes the selected one,
 * its config is downloaded and the main screen (or the intent the caller gave) is opened.
 */
public class LoginActivity extends AppCompatActivity implements AccountHolder, OnSetupStepListener, ErrorMessageListener {

    /**
     * When absent, finishSetup treats it as true and opens the main screen.
     */
    static final String EXTRA_NEEDS_MAIN_ACTIVITY = "needs_main_activity_to_be_started";
    /**
     * An Intent parcelable that, when present, is started instead of the main screen.
     */
    static final String EXTRA_RETURN_INTENT = "return_intent";
    /**
     * Only the uuid is saved; the account itself is looked up again in preferences after
     * recreation.
     */
    private static final String STATE_ACCOUNT_UUID = "LoginActivity.accountUuid";
    /**
     * One tag for every step; replace leaves a single step in the container.
     */
    private static final String TAG_STEP = "LoginActivity.step";

    @Inject
    RxCommandExecutor rxCommandExecutor;
    @Inject
    ReachTracker reachTracker;
    @Inject
    AccountTrackerHelper accountTrackerHelper;
    @Inject
    CocosCommandProvider cocosCommandProvider;
    @Inject
    CardDavConfigBlock cardDavConfigBlock;
    @Inject
    Preferences preferences;

    /**
     * Null until a step sets it; finishSetup reports RESULT_CANCELED while it stays null.
     */
    private Account account;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(this);
        setContentView(R.layout.login_activity);
        // After recreation the fragment manager restores the step by itself, so only the account
        // needs restoring; no saved uuid leaves it null.
        if (savedInstanceState != null) {
            final String uuid = savedInstanceState.getString(STATE_ACCOUNT_UUID);
            account = uuid != null ? preferences.getAccount(uuid) : null;
        } else {
            showStep(LoginFormFragment.newInstance(getIntent()));
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // A multi-factor redirect comes back here with the code in its data: a fresh login form finishes the login.
        if (intent.getData() != null) {
            // Replaced so that finishSetup later reads its extras from the redirect intent rather
            // than the first one.
            setIntent(intent);
            showStep(LoginFormFragment.newInstance(intent));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        reachTracker.onActivityStart();
    }

    @Override
    protected void onStop() {
        reachTracker.onActivityStop();
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (account != null) {
            outState.putString(STATE_ACCOUNT_UUID, account.getUuid());
        }
    }

    /**
     * commitAllowingStateLoss lets this run after state has been saved, for example from
     * onNewIntent, without throwing; such a change may then be lost on recreation.
     */
    private void showStep(final Fragment step) {
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.login_fragment_container, step, TAG_STEP)
            .commitAllowingStateLoss();
    }

    @Override
    public void setAccount(final Account account) {
        this.account = account;
    }

    @Override
    public Account getAccount() {
        return account;
    }

    @Override
    public void onSetupStepFinished(final int stepId) {
        // Contact sync follows only the form step, and only with an account, CardDAV enabled and
        // the account allowing it; any other finished step, including the contacts step, ends
        // setup.
        if (stepId == LoginFormFragment.SETUP_STEP_ID && account != null
            && cardDavConfigBlock.isCardDavEnabled() && account.canUseContactSync()) {
            showStep(LoginContactsFragment.newInstance());
        } else {
            finishSetup();
        }
    }

    private void finishSetup() {
        // Without an account nothing is selected and no config is fetched, but the navigation and
        // the result below still happen.
        if (account != null) {
            preferences.setLastUsedAccountId(account.getId());
            rxCommandExecutor.execute(cocosCommandProvider.getCocosConfigCommand());
        }
        // Order of choice: the return intent, else the main screen unless the caller set the extra
        // to false, else just finishing.
        final Intent returnIntent = getIntent().getParcelableExtra(EXTRA_RETURN_INTENT);
        if (returnIntent != null) {
            startActivity(returnIntent);
        } else if (getIntent().getBooleanExtra(EXTRA_NEEDS_MAIN_ACTIVITY, true)) {
            final Intent hostIntent = new Intent(this, HostActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings an existing HostActivity forward and closes what
            // lies above it, instead of stacking a new one.
            hostIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (account != null) {
                hostIntent.putExtra("MailListFragment.AccountId", account.getId());
            }
            startActivity(hostIntent);
        }
        setResult(account != null ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    @Override
    public Snackbar showErrorMessage(final String message) {
        // Anchored on the step container, so it shows over whichever step is current.
        final Snackbar snackbar = Snackbar.make(findViewById(R.id.login_fragment_container), message, Snackbar.LENGTH_LONG);
        snackbar.show();
        return snackbar;
    }

    @Override
    public Snackbar showErrorMessageWithAction(final String message, final String actionText, final boolean indefinite,
                                               final Runnable action) {
        // LENGTH_INDEFINITE keeps the bar until it is dismissed or its action is used.
        final Snackbar snackbar = Snackbar.make(findViewById(R.id.login_fragment_container), message,
            indefinite ? Snackbar.LENGTH_INDEFINITE : Snackbar.LENGTH_LONG);
        snackbar.setAction(actionText, v -> action.run());
        snackbar.show();
        return snackbar;
    }
}
