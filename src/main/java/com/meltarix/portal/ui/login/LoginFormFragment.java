/*
 * Shows the login form and turns a credential login, a registration result with autologin, a
 * developer fill-in event or an authorization-code redirect into one automatic account setup
 * command from commandFactory. Each path disables the login button, shows a progress dialog under
 * one shared tag and subscribes the same success and failure consumers, keeping the Disposable in
 * one field. Success hands the Account to the host's AccountHolder and reports SETUP_STEP_ID to
 * its OnSetupStepListener. Failure maps the exception's error type to a message through the host's
 * ErrorMessageListener, or starts the multi-factor redirect activity. The host must implement all
 * three interfaces, and the subscription and EventBus registration last only from onResume to
 * onPause, with onResume reattaching to a command still cached in commandFactory.
 */
package com.meltarix.portal.ui.login;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.brand.BrandHelper;
import com.meltarix.portal.android.lib.util.SoftwareKeyboardManager;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.commands.login.AutomaticAccountSetupException;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeContainer;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantException;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationExceptionMapper;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.developer.DeveloperDialog;
import com.meltarix.portal.developer.events.FillLoginForm;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.IndeterminateProgressDialogFragment;
import com.meltarix.portal.ui.registration.RegistrationCallback;
import com.meltarix.portal.ui.registration.RegistrationFragment;
import com.meltarix.portal.ui.view.KeyboardRelativeLayout;

import de.web.mobile.android.mail.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Locale;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * Listens to keyboard changes from its KeyboardRelativeLayout and to results from a child
 * RegistrationFragment; both kinds of callback toggle parts of this form.
 */
public class LoginFormFragment extends Fragment implements KeyboardRelativeLayout.KeyboardChangeListener, RegistrationCallback {
    /**
     * Argument key for the redirect URI from the launching intent; onResume reads it and then
     * removes it.
     */
    private static final String ARGUMENT_URI = "uri";

    /**
     * Saved-state key for currentAccountBrandString, so the brand from a multi-factor error
     * survives recreation and stays available for the retry action in startAuthCodeGrantFlow.
     */
    private static final String EXTRA_BRAND_STRING = "brandString";

    /**
     * Step id reported to OnSetupStepListener once setup succeeds.
     */
    static final int SETUP_STEP_ID = 0;
    @Inject
    Context context;
    @Inject
    CommandFactory commandFactory;
    @Inject
    Tracker trackerHelper;
    @Inject
    AuthorizationCodeGrantHandler authorizationCodeGrantHandler;
    TextInputLayout emailTextInputLayout;
    TextInputLayout passwordTextInputLayout;
    private KeyboardRelativeLayout frameLayout;
    private LinearLayout welcomeLayout;
    private Button registerButton;
    private Button loginButton;
    private TextView forgotPasswordTextView;
    private TextView thirdPartyProviderText;
    private TextView emailTextView;
    private TextView passwordTextView;
    private Toolbar toolbar;
    /**
     * Set by the keyboard callbacks and read by the update methods that hide or show the
     * surrounding views.
     */
    private boolean isSoftKeyboardShown;
    private AccountHolder accountHolder;
    /**
     * Subscription to the current setup command; replaced on every new attempt and disposed in
     * onPause.
     */
    private Disposable disposable;
    private OnSetupStepListener onSetupStepListener;
    private ErrorMessageListener errorMessageListener;
    /**
     * Holds a snackbar only from the error branches that assign it, so onKeyboardShown can dismiss
     * it when the keyboard appears.
     */
    private Snackbar shownSnackbar;
    private TextView loginTitleLineOne;
    private TextView loginTitleLineTwo;
    private TextView loginTitleLineThree;
    private boolean isAddAccount;
    /**
     * Brand returned with the multi-factor error; it stays null until that branch runs, and the
     * retry action is offered only when it is set.
     */
    private String currentAccountBrandString;
    private boolean isGermanUser;
    private boolean isWebDe;

    public LoginFormFragment() {
        isAddAccount = false;
        isWebDe = false;
        isGermanUser = false;
    }

    /**
     * Copies the intent's data URI, which may be null, into the arguments; onResume starts the
     * authorization-code flow from it only when it is non-null.
     */
    public static LoginFormFragment newInstance(Intent intent) {
        LoginFormFragment fragment = new LoginFormFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGUMENT_URI, intent.getData());
        fragment.setArguments((args));
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run first because the brand check below reads the injected context.
        ComponentProvider.getApplicationComponent().inject(this);
        Account[] accounts = ComponentProvider.getApplicationComponent().getPreferences().getAccounts();
        if (accounts != null) {
            // Any stored account makes this an additional-account login; a null array leaves
            // isAddAccount and isGermanUser false.
            isAddAccount = accounts.length > 0;
            // Stops at the first account that passes either brand check on Account.
            for (Account acc : accounts) {
                if (acc.isGMXNet() || acc.isWEBDE()) {
                    isGermanUser = true;
                    break;
                }
            }
        }
        // The result is handed to FieldValidator when input is validated.
        isWebDe = BrandHelper.detectBrand(context.getPackageName()) == 1;
        if (savedInstanceState != null) {
            currentAccountBrandString = savedInstanceState.getString(EXTRA_BRAND_STRING);
        }
    }

    /**
     * Removes any dialog already under the same tag and adds the transaction to the back stack
     * before the dialog commits it, so at most one instance is shown.
     */
    private void showLoginHelper() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            Fragment prev = fragmentManager.findFragmentByTag("DeveloperDialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            DeveloperDialog.newInstance().show(ft, "DeveloperDialog");
        } else {
            Timber.v("Framgent manager was null, cannot show Login Helper ");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_form, container, false);
        // initViews must run first because every setup call below uses the fields it assigns.
        initViews(view);
        frameLayout.setKeyboardStateChangedListener(this);
        setupToolbar();
        setupButtons();
        updateAdditionalTextViews();
        // For an additional account the first title line is made INVISIBLE rather than GONE, so it
        // keeps its space while the other two lines get second-account text.
        if (isAddAccount) {
            loginTitleLineOne.setVisibility(View.INVISIBLE);
            loginTitleLineTwo.setText(R.string.login_second_account_welcome_line_two_label);
            loginTitleLineThree.setText(R.string.login_second_account_welcome_line_three_label);
        }
        return view;
    }

    private void initViews(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        frameLayout = view.findViewById(R.id.keyboardRelativeLayout);
        welcomeLayout = view.findViewById(R.id.welcome_text);
        registerButton = view.findViewById(R.id.registerButton);
        loginButton = view.findViewById(R.id.loginButton);
        forgotPasswordTextView = view.findViewById(R.id.forgotPasswordText);
        thirdPartyProviderText = view.findViewById(R.id.thirdPartyProviderText);
        emailTextView = view.findViewById(R.id.emailText);
        passwordTextView = view.findViewById(R.id.passwdText);
        emailTextInputLayout = view.findViewById(R.id.textInputLayoutEmail);
        passwordTextInputLayout = view.findViewById(R.id.textInputLayoutPassword);
        loginTitleLineOne = view.findViewById(R.id.login_welcome_line_one);
        loginTitleLineTwo = view.findViewById(R.id.login_welcome_line_two);
        loginTitleLineThree = view.findViewById(R.id.login_welcome_line_three);

        thirdPartyProviderText.setOnClickListener(v -> onThirdPartyProviderClick());
        registerButton.setOnClickListener(v -> onRegisterClick());
        loginButton.setOnClickListener(v -> onLoginClick());
        forgotPasswordTextView.setOnClickListener(this::startForgotPasswordFlow);

        // One watcher serves both fields, so any edit to either clears the error messages on both.
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onEmailOrPasswordTextChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //not implemented
            }

            @Override
            public void afterTextChanged(Editable s) {
                //not implemented
            }
        };
        emailTextView.addTextChangedListener(textWatcher);
        passwordTextView.addTextChangedListener(textWatcher);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast unless the host implements all three callback interfaces, because the success
        // and failure consumers call them without null checks.
        if (!(context instanceof ErrorMessageListener
                && context instanceof AccountHolder
                && context instanceof OnSetupStepListener)) {
            throw new LoginInterfacesNotImplementedException(context.toString());
        }
        this.errorMessageListener = (ErrorMessageListener) context;
        this.accountHolder = (AccountHolder) context;
        this.onSetupStepListener = (OnSetupStepListener) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so FillLoginForm events reach this fragment only
        // while it is resumed.
        EventBus.getDefault().register(this);
        // A command still cached in commandFactory means a setup was started before the last
        // pause; the progress dialog is shown again only if none is attached, and the same
        // consumers resubscribe.
        if (commandFactory.getCachedAutomaticAccountSetupCommand() != null) {
            if (getChildFragmentManager().findFragmentByTag("IndeterminateProgressDialogFragment") == null) {
                IndeterminateProgressDialogFragment.newInstance().show(getChildFragmentManager(), "IndeterminateProgressDialogFragment");
            }
            disposable = commandFactory.getCachedAutomaticAccountSetupCommand().subscribe(
                    getAutoSetupSuccessfulAction(), getAutoSetupFailedAction());
        }
        // The arguments are read on every resume; a redirect URI passed to newInstance is removed
        // once read, so it triggers the grant flow only once.
        Bundle arguments = getArguments();
        if (arguments != null) {
            Uri uri = arguments.getParcelable(ARGUMENT_URI);
            if (uri != null) {
                arguments.remove(ARGUMENT_URI);
                startAuthCodeGrantFlow(uri);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        // Drops only this subscription; the command itself stays cached in commandFactory for
        // onResume to pick up again.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        accountHolder = null;
        onSetupStepListener = null;
        errorMessageListener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_BRAND_STRING, currentAccountBrandString);
    }

    private void setupToolbar() {
        // The title is always blank and navigation always goes to back press, but an icon is set,
        // tinted white, only when adding an account.
        toolbar.setTitle("");
        toolbar.setNavigationOnClickListener(v -> requireActivity().onBackPressed());
        if (isAddAccount) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black);
            int iconColor = ContextCompat.getColor(context, android.R.color.white);
            Drawable navigationIcon = toolbar.getNavigationIcon();
            if (navigationIcon != null) {
                navigationIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    private void setupButtons() {
        // Register stays hidden when the registration URL string is empty. The third-party link is
        // INVISIBLE rather than GONE, keeping its space, unless both isGermanUser and isAddAccount
        // hold.
        registerButton.setVisibility(isRegistrationPossible() ? View.VISIBLE : View.GONE);
        thirdPartyProviderText.setVisibility(isGermanUser && isAddAccount ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Returns true so the long click is consumed after the helper is shown.
     */
    private boolean onHelperLongClick(View v) {
        showLoginHelper();
        return true;
    }

    private boolean isRegistrationPossible() {
        // An empty resource string means no registration; updateRegisterButton relies on this too.
        return getText(R.string.loginRegisterUrl).length() > 0;
    }

    /**
     * Opens the URL in a Custom Tab on the current activity, with the app's toolbar color.
     */
    private void openUrlInChromeTab(String url) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(getResources().getColor(R.color.customChromeTabActionBarColor));
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(requireActivity(), Uri.parse(url));
    }

    private void onEmailOrPasswordTextChanged() {
        passwordTextInputLayout.setError(null);
        emailTextInputLayout.setError(null);
    }

    /**
     * Tracks the click before opening the third-party provider page.
     */
    private void onThirdPartyProviderClick() {
        trackerHelper.callTracker(MailTrackerSections.REGISTRATION_THIRD_PARTY_LANDING_PAGE);
        openUrlInChromeTab(getString(R.string.login_third_party_provider_url));
    }

    /**
     * Replaces fragment_container in the child manager; the tag must match the lookup in
     * closeRegistrationFragment.
     */
    private void onRegisterClick() {
        trackerHelper.callTracker(MailTrackerSections.REGISTRATION_CLICKED);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, RegistrationFragment.newInstance(), "RegistratisonFragment");
        fragmentTransaction.commit();
    }

    /**
     * Focus is requested for the password first and the email second, so with both fields empty
     * the email field ends up focused with the keyboard shown for it.
     */
    private void onLoginClick() {
        String email = getEMail();
        String password = getPassword();
        if (TextUtils.isEmpty(password)) {
            requestFocusOnField(passwordTextView);
        }
        if (TextUtils.isEmpty(email)) {
            requestFocusOnField(emailTextView);
        }
        // On valid input the button stays disabled until a consumer re-enables it, so repeated
        // taps cannot start parallel setup commands.
        if (validateUserInput(email, password)) {
            loginButton.setEnabled(false);
            SoftwareKeyboardManager.hideSoftwareKeyboard(getActivity());
            IndeterminateProgressDialogFragment.newInstance().show(getChildFragmentManager(), "IndeterminateProgressDialogFragment");
            disposable = commandFactory.createAutomaticAccountSetupCommand(getEMail(), getPassword()).subscribe(
                    getAutoSetupSuccessfulAction(), getAutoSetupFailedAction());
        }
    }

    /**
     * Same sequence as a credential login, but the command is built from a parsed authorization
     * code.
     */
    private void loginWithAuthorizationCode(AuthorizationCodeContainer authorizationCodeContainer) {
        loginButton.setEnabled(false);
        SoftwareKeyboardManager.hideSoftwareKeyboard(getActivity());
        IndeterminateProgressDialogFragment.newInstance().show(getChildFragmentManager(), "IndeterminateProgressDialogFragment");
        disposable = commandFactory.createAutomaticAccountSetupCommand(authorizationCodeContainer).subscribe(
                getAutoSetupSuccessfulAction(), getAutoSetupFailedAction());
    }

    /**
     * The cached command is cleaned and the UI reset before any message is shown. Throwables other
     * than AutomaticAccountSetupException are only logged, leaving a re-enabled button and no
     * message.
     */
    private Consumer<Throwable> getAutoSetupFailedAction() {
        return throwable -> {
            Timber.e(throwable, "AutomaticAccountSetupCommand failed:");
            commandFactory.cleanAutomaticAccountSetupCommand();
            dismissProgressDialog();
            loginButton.setEnabled(true);
            if (throwable instanceof AutomaticAccountSetupException) {
                AutomaticAccountSetupException automaticAccountSetupException = (AutomaticAccountSetupException) throwable;
                Timber.e("Error Type: %s", automaticAccountSetupException.getErrorType());
                handleError(automaticAccountSetupException);
            }
        };
    }

    /**
     * Resets the UI and calls cleanAutomaticAccountSetupCommand before handing the account to the
     * host and reporting SETUP_STEP_ID, so the host callbacks run after this fragment's setup
     * state is reset.
     */
    private Consumer<Account> getAutoSetupSuccessfulAction() {
        return account -> {
            Timber.d("AutomaticAccountSetupCommand finished %s", account);
            loginButton.setEnabled(true);
            dismissProgressDialog();
            commandFactory.cleanAutomaticAccountSetupCommand();
            accountHolder.setAccount(account);
            onSetupStepListener.onSetupStepFinished(SETUP_STEP_ID);
        };
    }

    /**
     * Uses the same tag as every show call, so it finds whichever dialog is attached; a missing
     * dialog is ignored.
     */
    private void dismissProgressDialog() {
        IndeterminateProgressDialogFragment progressDialogFragment = (IndeterminateProgressDialogFragment) getChildFragmentManager()
                .findFragmentByTag("IndeterminateProgressDialogFragment");
        if (progressDialogFragment != null) {
            progressDialogFragment.dismiss();
        }
    }

    /**
     * Maps getErrorType to a localized message through the host listener. Branches whose snackbar
     * may need closing store it in shownSnackbar; types 4 and 10 add an action that opens
     * mobileAbuseRedirectLink. Unknown types fall back to the generic message and are logged.
     */
    private void handleError(AutomaticAccountSetupException automaticAccountSetupException) {
        switch (automaticAccountSetupException.getErrorType()) {
            case 0: {
                errorMessageListener.showErrorMessage(getString(R.string.alert_text_login_failed));
                break;
            }
            case 1: {
                errorMessageListener.showErrorMessage(getString(R.string.alert_text_connection_unsuccessful));
                break;
            }
            case 2: {
                shownSnackbar = errorMessageListener.showErrorMessage(getString(R.string.automatic_account_setup_failed));
                break;
            }
            case 3: {
                errorMessageListener.showErrorMessage(getString(R.string.alert_error_login_generic));
                break;
            }
            case 4:
                shownSnackbar = errorMessageListener.showErrorMessageWithAction(getString(R.string.account_setup_account_locked_error_message),
                        getString(R.string.account_setup_account_locked_action), false,
                        () -> openUrlInChromeTab(getString(R.string.mobileAbuseRedirectLink)));
                break;
            case 5: {
                shownSnackbar = errorMessageListener.showErrorMessage(getString(R.string.account_setup_account_already_exists_error));
                break;
            }
            case 6: {
                errorMessageListener.showErrorMessage(getString(R.string.ssl_handshake_failed));
                break;
            }
            case 7: {
                errorMessageListener.showErrorMessage(getString(R.string.ssl_date_error));
                break;
            }
            // Enables the fixed component before leaving for the multi-factor page, stores the
            // brand for saved state and retries, and starts MfALoginRedirectActivity with the
            // trimmed email and the brand; no message is shown in this case.
            case 8:
                setMultiFactorIntentFilterState(PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
                currentAccountBrandString = automaticAccountSetupException.getEueBrand();
                Intent mfaIntent = new Intent(requireActivity(), MfALoginRedirectActivity.class);
                mfaIntent.putExtra("email", getEMail());
                mfaIntent.putExtra("brand", currentAccountBrandString);
                mfaIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mfaIntent);
                break;
            case 9:
                shownSnackbar = errorMessageListener.showErrorMessage(getString(R.string.alert_error_2fa_account_mismatch));
                break;
            case 10:
                shownSnackbar = errorMessageListener.showErrorMessageWithAction(getString(R.string.account_setup_ip_locked_error_message),
                        getString(R.string.account_setup_account_locked_action), false,
                        () -> openUrlInChromeTab(getString(R.string.mobileAbuseRedirectLink)));
                break;
            default: {
                errorMessageListener.showErrorMessage(getString(R.string.alert_error_login_generic));
                Timber.w(automaticAccountSetupException, "unexpected error type");
            }
        }
    }

    /**
     * Toggles a component fixed by package and class name; DONT_KILL_APP keeps the process running
     * across the change. The multi-factor error branch enables it and a successful redirect parse
     * disables it.
     */
    private void setMultiFactorIntentFilterState(int state) {
        requireContext().getPackageManager().setComponentEnabledSetting(
                new ComponentName("de.web.mobile.android.mail", "de.web.mobile.android.mail.LoginActivityMfa"),
                state, PackageManager.DONT_KILL_APP
        );
    }

    /**
     * The password is taken as typed; unlike the email it is not trimmed, so surrounding spaces
     * are part of it.
     */
    private String getPassword() {
        return passwordTextView.getText().toString();
    }

    private String getEMail() {
        return emailTextView.getText().toString().trim();
    }

    private void startForgotPasswordFlow(View view) {
        openUrlInChromeTab(getString(R.string.loginForgottenPasswordUrl) + getLanguageParameter());
    }

    /**
     * The identifier passes if it is either a valid email or a valid username; the password is
     * checked only after that, so at most one field shows an error per attempt.
     */
    private boolean validateUserInput(String username, String pass) {
        FieldValidator fieldValidator = new FieldValidator(isWebDe);
        boolean isEmailValid = fieldValidator.validateEMail(username);
        if (!isEmailValid && (!fieldValidator.isValidUsername(username))) {
            showEmailAddressInvalidError();
            return false;
        }
        if (!fieldValidator.validatePassword(pass)) {
            showPasswordInvalidError();
            return false;
        }
        return true;
    }

    /**
     * Enables the error slot before setting its text; the shared watcher clears it on the next
     * edit.
     */
    void showPasswordInvalidError() {
        passwordTextInputLayout.setErrorEnabled(true);
        passwordTextInputLayout.setError(getString(R.string.login_password_error_label));
    }

    void showEmailAddressInvalidError() {
        emailTextInputLayout.setErrorEnabled(true);
        emailTextInputLayout.setError(getString(R.string.login_email_error_label));
    }

    /**
     * Shows the keyboard implicitly after focusing; that step is skipped if the input service is
     * unavailable.
     */
    private void requestFocusOnField(TextView textField) {
        textField.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(textField, InputMethodManager.SHOW_IMPLICIT);
        }
    }


    /**
     * Uses the configuration's primary locale: German with country Germany gives ?lang=de_DE, and
     * a locale with no country, such as plain English, gives ?lang=en_ with a trailing underscore.
     */
    private String getLanguageParameter() {
        Locale locale = getResources().getConfiguration().locale;
        return "?lang=" + locale.getLanguage() + '_' + locale.getCountry();
    }

    /**
     * Hides the toolbar, welcome text and register button to make room for the form, rechecks only
     * the URL for the forgotten-password link, and closes any stored snackbar.
     */
    @Override
    public void onKeyboardShown() {
        Timber.d("onKeyboardShown");
        isSoftKeyboardShown = true;
        updateWelcomeLayout();
        updateToolbar();
        updateRegisterButton();
        updateAdditionalTextViews();
        if (shownSnackbar != null) {
            shownSnackbar.dismiss();
        }
    }

    @Override
    public void onKeyboardHidden() {
        Timber.d("onKeyboardHidden");
        isSoftKeyboardShown = false;
        updateWelcomeLayout();
        updateToolbar();
        updateRegisterButton();
        updateAdditionalTextViews();
    }

    private void updateToolbar() {
        toolbar.setVisibility(isSoftKeyboardShown ? View.GONE : View.VISIBLE);
    }

    /**
     * Does nothing when registration is impossible, so the GONE set in setupButtons is never
     * undone.
     */
    private void updateRegisterButton() {
        if (isRegistrationPossible()) {
            registerButton.setVisibility(isSoftKeyboardShown ? View.GONE : View.VISIBLE);
        }
    }

    private void updateWelcomeLayout() {
        welcomeLayout.setVisibility(isSoftKeyboardShown ? View.GONE : View.VISIBLE);
    }

    /**
     * Visibility depends only on whether the forgotten-password URL string is empty, not on the
     * keyboard state.
     */
    private void updateAdditionalTextViews() {
        forgotPasswordTextView.setVisibility(getText(R.string.loginForgottenPasswordUrl).length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Delivered on the main thread only while registered between onResume and onPause. When both
     * values are non-null it fills both fields and runs the normal login path, including
     * validation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FillLoginForm fillLoginForm) {
        if (fillLoginForm.getUserEmail() != null && fillLoginForm.getUserPw() != null) {
            emailTextView.setText(fillLoginForm.getUserEmail());
            passwordTextView.setText(fillLoginForm.getUserPw());
            onLoginClick();
        }
    }

    /**
     * Only URIs with the expected redirect scheme are handled; others are ignored without a
     * message. A parsed code starts setup and then disables the multi-factor component.
     */
    private void startAuthCodeGrantFlow(Uri uri) {
        if (uri != null && "de.web.androidmail.redirect".equals(uri.getScheme())) {
            try {
                AuthorizationCodeContainer authorizationCode = authorizationCodeGrantHandler.parseRedirect(
                        uri,
                        "de.web.androidmail.redirect://authorization_code_grant"
                );
                loginWithAuthorizationCode(authorizationCode);
                setMultiFactorIntentFilterState(PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
            } catch (AuthorizationCodeGrantException e) {
                Timber.e(e, "Error when starting AuthCodeGrantFlow");
                AuthorizationExceptionMapper exceptionMapper = new AuthorizationExceptionMapper(requireContext().getApplicationContext());
                String message = exceptionMapper.mapErrorCodeToLocalizedMessage(e.getError());
                if (e.isRetryPossible() && currentAccountBrandString != null) {
                    errorMessageListener.showErrorMessageWithAction(message,
                            getString(R.string.retry_action),
                            true, () -> {
                                Uri authUri = authorizationCodeGrantHandler.startAuthorizationCodeGrant(getEMail(),
                                        "de.web.androidmail.redirect://authorization_code_grant", currentAccountBrandString);
                                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                                builder.setToolbarColor(getResources().getColor(R.color.customChromeTabActionBarColor));
                                CustomTabsIntent customTabsIntent = builder.build();
                                customTabsIntent.launchUrl(requireActivity(), authUri);
                            });
                } else {
                    errorMessageListener.showErrorMessage(message);
                }
            }
        }
    }

    @Override
    public void onRegistrationCancel() {
        closeRegistrationFragment();
        trackerHelper.callTracker(MailTrackerSections.REGISTRATION_CANCELED);
    }

    @Override
    public void onRegistrationFinished(String email, String password, boolean autologin) {
        closeRegistrationFragment();
        emailTextView.setText(email);
        passwordTextView.setText(password);
        trackerHelper.callTracker(MailTrackerSections.REGISTRATION_FINISHED);
        if (autologin) {
            onLoginClick();
        }
    }

    /**
     * Looks up the child by the tag used in onRegisterClick; if it is already gone, nothing is
     * committed.
     */
    private void closeRegistrationFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment registrationFragment = fragmentManager.findFragmentByTag("RegistratisonFragment");
        if (registrationFragment != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(registrationFragment);
            fragmentTransaction.commit();
        }
    }
}
