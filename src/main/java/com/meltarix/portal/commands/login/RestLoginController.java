/*
 * Two ways to sign in: a user name with a password, or a code brought back by the redirect.
 */
package com.meltarix.portal.commands.login;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeContainer;

import java.net.URISyntaxException;

/**
 * Signs an account in at the REST login and stores what later requests need on the account.
 */
public interface RestLoginController {
    /**
     * RestAccountSetUpController turns a URISyntaxException from login into setup error code 3.
     */
    void login(Account account, String userName, String password) throws AutomaticAccountSetupException, URISyntaxException;

    void login(Account account, AuthorizationCodeContainer container) throws AutomaticAccountSetupException, URISyntaxException;
}
