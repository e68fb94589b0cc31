/*
 * Lets the user re-enter the password for an existing account, and also receives
 * authorization-code redirect URIs. User actions go to ChangePasswordViewModel, and the activity
 * reacts to the events it emits: the progress dialog, snackbars, opening HostActivity, launching
 * the multi-factor redirect screen and toggling a redirect component. The account UUID comes from
 * the launch intent or saved state and is written back on save. With no UUID on a fresh start, the
 * intent's data URI is passed on as an auth-grant callback. EventBus registration follows
 * onResume/onPause, so form-fill events arrive only while the screen is in front.
 */
package com.meltarix.portal.ui.login;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantException;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationExceptionMapper;
import com.meltarix.portal.developer.events.FillLoginForm;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.dialog.GenericProgressDialogFragment;
import com.meltarix.portal.util.viewmodel.EventObserver;

import de.web.mobile.android.mail.R;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import meltarix.portal.ColoredSnackbar;

public class ChangePasswordActivity extends AppCompatActivity {
    /**
     * Used as the key for both the launch extra and the saved instance state entry.
     */
    private static final String EXTRA_ACCOUNT = "account";
    /**
     * Event type codes carried by PasswordChangeSnackBarEvent and switched on in showSnackbar.
     */
    public static final int CHANGE_SUCCESSFUL = 0;
    public static final int CHANGE_ERROR = 1;
    public static final int CHANGE_ACCOUNT_LOCKED = 2;
    public static final int USE_AUTH_CODE_GRANT = 3;
    public static final int AUTH_GRANT_ERROR = 4;
    public static final int WRONG_CREDENTIALS = 5;
    private EditText password;
    private TextView email;
    private String accountUuid;
    @Inject
    ChangePasswordViewModelFactory changePasswordViewModelFactory;

    @Inject
    AuthorizationCodeGrantHandler authorizationCodeGrantHandler;

    private ChangePasswordViewModel viewModel;
    private GenericProgressDialogFragment progressDialogFragment;

    public static Intent createEditPasswordIntent(Context context, Account account) {
        Intent intent = new Intent(context, ChangePasswordActivity.class);
        intent.setAction(Intent.ACTION_EDIT);
        // NEW_TASK lets callers start this from a non-activity context, such as the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_ACCOUNT, account.getUuid());
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent()
                .inject(this);
        setContentView(R.layout.account_change_password);
        // FLAG_SECURE blocks screenshots and screen recording of the password form unless
        // screenshots are enabled app-wide.
        if (!MailApplication.isScreenshotsEnabled()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        email = findViewById(R.id.change_password_email);
        password = findViewById(R.id.change_password_password);
        Button submitButton = findViewById(R.id.change_password_submit);
        submitButton.setOnClickListener(view -> clickSubmit());
        submitButton.setOnLongClickListener(view -> longClickSubmit());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // ViewModelProvider returns the same instance across configuration changes, so the
        // observers are attached again on each onCreate.
        viewModel = new ViewModelProvider(this, changePasswordViewModelFactory)
                .get(ChangePasswordViewModel.class);
        initObservers();

        Intent intent = getIntent();

        // Saved state is read first, so the UUID survives recreation even if the intent lacks it.
        if (savedInstanceState != null) {
            accountUuid = savedInstanceState.getString(EXTRA_ACCOUNT);
        } else {
            accountUuid = intent.getStringExtra(EXTRA_ACCOUNT);
        }
        if (accountUuid != null) {
            viewModel.loadAccount(accountUuid);
        } else if (savedInstanceState == null) {
            handleIntent(intent);
        }
    }

    private void initObservers() {
        viewModel.getFinishActivityEvent().observe(this, new EventObserver<>(ignored -> finish()));
        viewModel.getLoginProgress().observe(this, new EventObserver<>(this::setProgress));
        viewModel.getShowSnackBar().observe(this, new EventObserver<>(this::showSnackbar));
        viewModel.getStartHostActivity()
                .observe(this, new EventObserver<>(this::startHostActivity));
        viewModel.getStartAuthGrant()
                .observe(this, new EventObserver<>(this::startAuthCodeGrant));
        viewModel.getIntentFilterEvent().observe(this, new EventObserver<>(this::setIntentState));
        viewModel.getAccountEmail().observe(this, email -> this.email.setText(email));
    }

    /**
     * Any value other than these two strings is ignored.
     */
    private void setProgress(String progressState) {
        if ("progress_show".equals(progressState)) {
            showProgressDialog();
        } else if ("progress_hide".equals(progressState)) {
            hideProgressDialog();
        }
    }

    private void startAuthCodeGrant(Account account) {
        final Intent intent = new Intent(this, MfAChangePasswordRedirectActivity.class);

        intent.putExtra("email", account.getEmail());
        intent.putExtra("brand", account.getEuebrand());

        // NO_HISTORY keeps the redirect screen off the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NO_HISTORY);

        startActivity(intent);
    }


    private void startHostActivity(long accountId) {
        final Intent intent = new Intent(this, HostActivity.class);
        // CLEAR_TASK with NEW_TASK makes HostActivity the root of a fresh task, so Back cannot
        // return to this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setAction("open_mail_account");
        intent.putExtra("FROM_NOTIFICATION", false);
        intent.putExtra("MailListFragment.AccountId", accountId);
        finish();
        startActivity(intent);
    }

    private void setIntentState(String state) {
        // Calling equals on the event string means a null state would throw; any other string
        // leaves the component unchanged.
        if (state.equals("enable_intent_filter")) {
            setMultiFactorIntentFilterState(PackageManager.COMPONENT_ENABLED_STATE_ENABLED);

        } else if (state.equals("disable_intent_filter")) {
            setMultiFactorIntentFilterState(PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
        }
    }

    private void showSnackbar(PasswordChangeSnackBarEvent event) {
        switch (event.getEventType()) {
            case AUTH_GRANT_ERROR:
                AuthorizationCodeGrantException exception = event.getException();
                // An AUTH_GRANT_ERROR event without an exception shows no snackbar at all.
                if (exception != null) {
                    showAuthCodeGrantErrorSnackBar(event, exception);
                }
                break;
            case CHANGE_ACCOUNT_LOCKED:

                final Snackbar view = ColoredSnackbar.make(findViewById(R.id.toolbar),
                        R.string.account_setup_account_locked_error_message,
                        event.getShowLength());
                // The action opens the account-locked help link in a Custom Tab styled with the
                // app's toolbar colour.
                view.setAction(R.string.account_setup_account_locked_action, v -> {
                    final String redirectUrl = getString(R.string.mobileAbuseRedirectLink);
                    final CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
                    intentBuilder.setToolbarColor(getResources().getColor(R.color.customChromeTabActionBarColor));
                    final CustomTabsIntent intent = intentBuilder.build();
                    intent.launchUrl(this, Uri.parse(redirectUrl));
                });
                view.show();
                break;
            case WRONG_CREDENTIALS:
                ColoredSnackbar.make(findViewById(R.id.toolbar), R.string.change_password_error_wrong_credentials, event.getShowLength()).show();
                break;
            // CHANGE_ERROR and any code not listed above fall through to the generic
            // could-not-change message.
            case CHANGE_ERROR:
            default:
                ColoredSnackbar.make(findViewById(R.id.toolbar), R.string.change_password_error_could_not_change, event.getShowLength()).show();
        }
    }

    private void showAuthCodeGrantErrorSnackBar(PasswordChangeSnackBarEvent event, AuthorizationCodeGrantException e) {
        final AuthorizationExceptionMapper authorizationExceptionMapper = new AuthorizationExceptionMapper(
                getApplicationContext());
        // The mapped text is inserted into a format string, so the snackbar shows the localized
        // cause inside a fixed sentence.
        final String errorCodeMessage = authorizationExceptionMapper.mapErrorCodeToLocalizedMessage(e.getError());
        final String message = getString(R.string.change_password_error_auth_grant_error, errorCodeMessage);
        final Snackbar snackbar = ColoredSnackbar.make(findViewById(R.id.toolbar), message, event.getShowLength());

        // The retry action is offered only for retryable errors. It asks the handler for an
        // authorization URI built from the account's email, brand and the redirect URI, and opens
        // that URI in a Custom Tab.
        if (e.isRetryPossible()) {
            snackbar.setAction(R.string.retry_action, v -> {
                Account account = viewModel.getAccount();
                // The account may still be null if loadAccount has not delivered one; the tap then
                // does nothing.
                if (account != null) {
                    Uri uri = authorizationCodeGrantHandler.startAuthorizationCodeGrant(
                            account.getEmail(),
                            "de.web.androidmail.redirect://authorization_code_grant",
                            account.getEuebrand());

                    final CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
                    intentBuilder.setToolbarColor(getResources().getColor(R.color.customChromeTabActionBarColor));
                    final CustomTabsIntent intent = intentBuilder.build();
                    intent.launchUrl(this, uri);
                }
            });
        }
        snackbar.show();
    }

    private void handleIntent(Intent intent) {
        // Intents without data are ignored.
        Uri uri = intent.getData();
        if (uri != null) {
            viewModel.triggerAuthGrantLogin(uri);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // An existing instance receives later redirect intents here instead of in onCreate.
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Home closes the screen but is still passed to the superclass, which decides the return
        // value.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_ACCOUNT, accountUuid);
    }

    public void clickSubmit() {
        // An empty password shows an inline error instead of calling the view model. Otherwise,
        // the email view supplies the window token used to hide the keyboard.
        if (password.getText()
                .length() > 0) {
            hideKeyboard(email);
            viewModel.triggerPasswordLogin(password.getText()
                    .toString());
        } else {
            password.setError(getString(R.string.login_password_error_label));
        }
    }

    public boolean longClickSubmit() {
        // Returning false leaves the long click unconsumed.
        return false;
    }

    private void hideKeyboard(final View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The system service may be unavailable; without it the keyboard is simply left open.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showProgressDialog() {
        // A new fragment is created for each show and kept so hideProgressDialog can dismiss that
        // exact instance.
        progressDialogFragment = GenericProgressDialogFragment.newInstance(R.string.change_password_title,
                R.string.change_password_is_being_checked, false);
        progressDialogFragment.show(getSupportFragmentManager(), "progressdialog");
    }

    private void hideProgressDialog() {
        // The null check lets a hide event arrive before any show without failing.
        if (progressDialogFragment != null) {
            progressDialogFragment.dismiss();
        }
    }

    // Toggles the component that receives the multi-factor redirect intent
    private void setMultiFactorIntentFilterState(int state) {
        // DONT_KILL_APP keeps the app process running while the component's enabled state changes.
        getPackageManager().setComponentEnabledSetting(
                new ComponentName("de.web.mobile.android.mail",
                        "de.web.mobile.android.mail.ChangeOAuthPasswordActivityMfa"),
                state,
                PackageManager.DONT_KILL_APP
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here balances the register in onResume, since a second register of the
        // same subscriber would fail.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FillLoginForm fillLoginForm) {
        // Only the password is filled in, and the form is submitted at once; the email is checked
        // for null but not used.
        if (fillLoginForm.getUserEmail() != null && fillLoginForm.getUserPw() != null) {
            password.setText(fillLoginForm.getUserPw());
            clickSubmit();
        }
    }
}
