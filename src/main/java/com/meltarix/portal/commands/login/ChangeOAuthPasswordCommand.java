/*
 * Logs an existing Account in, either with a password or with an authorization code, and turns the
 * outcome into an integer Result code. Each constructor stores its input and then fills the
 * injected fields from the application component, so that component must be set up before either
 * constructor runs. doCommand picks the path by whether an authorization code container was given,
 * and delegates the login to OAuth2LoginController.
 */
package com.meltarix.portal.commands.login;

import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeContainer;
import com.meltarix.portal.injection.ComponentProvider;

import java.net.URISyntaxException;

import javax.inject.Inject;

import timber.log.Timber;

public class ChangeOAuthPasswordCommand implements Command<Integer> {

    @Inject
    OAuth2LoginController loginController;

    @Inject
    Context context;

    @Inject
    CorrectLoginIdentityVerifier correctLoginIdentityVerifier;

    private final Account account;

    /**
     * Only one of authorizationCodeContainer and password is set, depending on which constructor
     * was used; a null container selects the password path.
     */
    private AuthorizationCodeContainer authorizationCodeContainer;
    private String password;

    public ChangeOAuthPasswordCommand(Account account, String password) {
        this.account = account;
        this.password = password;
        ComponentProvider.getApplicationComponent().inject(this);
    }

    public ChangeOAuthPasswordCommand(Account account, AuthorizationCodeContainer authorizationCodeContainer) {
        this.account = account;
        this.authorizationCodeContainer = authorizationCodeContainer;
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public Integer doCommand() throws CommandException {
        int result = Result.OK;
        try {
            // Only the authorization code path also verifies the logged-in identity. The check
            // runs inside the same try, so an AutomaticAccountSetupException from it is mapped
            // like a login failure.
            if (authorizationCodeContainer != null) {
                loginController.login(account, authorizationCodeContainer);
                correctLoginIdentityVerifier.verifyCorrectIdentity(account);
            } else {
                loginController.login(account, account.getLoginName(), password);
            }
        } catch (URISyntaxException e) {
            result = Result.ERROR;
            Timber.e(e, "Could not change password");
        } catch (AutomaticAccountSetupException e) {
            Timber.e(e, "Error setting up account.");
            // Maps error type 4 to ERROR_AUTH, 8 to ERROR_AUTH_CODE, 0 to ERROR_INCORRECT_IDENTITY
            // and any other type to ERROR. For example, an AccountNotFoundPasswordWrongException
            // on the password path makes the controller throw type 0, so this method returns 5.
            if (e.getErrorType() == 4) {
                result = Result.ERROR_AUTH;
            } else if (e.getErrorType() == 8) {
                result = Result.ERROR_AUTH_CODE;
            } else if (e.getErrorType() == 0) {
               result = Result.ERROR_INCORRECT_IDENTITY;
            } else {
                result = Result.ERROR;
            }
        }
        return result;
    }

    public static class Result{
        public static final int OK = 0;
        public static final int ERROR = 1;
        public static final int ERROR_AUTH = 2;
        public static final int ERROR_AUTH_CODE = 3;
        public static final int ERROR_INCORRECT_IDENTITY = 5;
    }
}
