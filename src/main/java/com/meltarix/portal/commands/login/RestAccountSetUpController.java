/*
 * Creates a new Account for the brand fixed at construction, signs it in through
 * OAuth2LoginController and then persists it. Both setUpAccount overloads build the account with
 * newAccount and delete it through Preferences if login does not complete. On success they hand
 * over to finish. finish saves the account, optionally checks the identity, names it, saves it
 * again, registers it with the account provider and tries a first folder listing. Any failure in
 * finish removes the account before the exception propagates.
 */
package com.meltarix.portal.commands.login;

import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.authenticator.Authenticator;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeContainer;
import com.meltarix.portal.commands.mail.rest.GetFoldersRestCommand;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.push.PlayStoreAvailabilityHelper;

import java.net.URISyntaxException;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

import timber.log.Timber;

/**
 * Adds an account of a brand that signs in at the REST login: the new account and its Android
 * account are created, signed in (password or authorization code), checked to be the identity
 * that signed in, named and saved. A failed step removes what was created.
 */
public class RestAccountSetUpController {

    @Inject
    Context context;

    @Inject
    Preferences preferences;

    @Inject
    OAuth2LoginController loginController;

    @Inject
    CorrectLoginIdentityVerifier correctLoginIdentityVerifier;

    @Inject
    AccountProviderClient accountProviderClient;

    @Inject
    IdentitiesProviderClient identitiesProviderClient;

    @Inject
    OkHttpClient okHttpClient;

    @Inject
    PlayStoreAvailabilityHelper playStoreAvailabilityHelper;

    private final String brand;

    public RestAccountSetUpController(String brand) {
        // Field injection runs before brand is assigned, and it needs the application component to
        // exist already.
        ComponentProvider.getApplicationComponent().inject(this);
        this.brand = brand;
    }

    public Account setUpAccount(String accountName, String password) throws AutomaticAccountSetupException {
        Account account = newAccount(accountName);
        boolean loggedIn = false;
        try {
            // Any exception from login, checked or not, leaves loggedIn false, so the finally
            // block deletes the account; an AutomaticAccountSetupException propagates unchanged.
            loginController.login(account, accountName, password);
            loggedIn = true;
        } catch (URISyntaxException e) {
            // A URISyntaxException becomes setup error code 3, thrown after the finally block has
            // removed the account.
            throw new AutomaticAccountSetupException(3);
        } finally {
            if (!loggedIn) {
                preferences.deleteAccount(account);
            }
        }
        // Password sign-ins skip the identity check.
        return finish(account, false);
    }

    /**
     * Same flow as the password overload, except that login uses the code from the redirect and
     * finish also runs the identity check.
     */
    public Account setUpAccount(String accountName, AuthorizationCodeContainer container) throws AutomaticAccountSetupException {
        Account account = newAccount(accountName);
        boolean loggedIn = false;
        try {
            loginController.login(account, container);
            loggedIn = true;
        } catch (URISyntaxException e) {
            throw new AutomaticAccountSetupException(3);
        } finally {
            if (!loggedIn) {
                preferences.deleteAccount(account);
            }
        }
        return finish(account, true);
    }

    private Account newAccount(String accountName) {
        Account account = new Account();
        account.setEmail(accountName);
        account.setLoginName(accountName);
        account.setEuebrand(brand);
        account.getAndroidAccount(context);
        return account;
    }

    /**
     * Runs only after login succeeded; from here on, cleanup on failure is done by this method's
     * own catch, not by the caller's finally.
     */
    private Account finish(Account account, boolean verifyIdentity) throws AutomaticAccountSetupException {
        // The sign-in stored an OAuth2 refresh token: there is no legacy token for the authenticator to migrate.
        context.getSharedPreferences(Authenticator.PREF_CLEAN_REFRESH_TOKEN, Context.MODE_PRIVATE).edit()
                .putBoolean(account.getUuid() + Authenticator.PREF_IS_CLEANING_NEEDED, false).apply();
        try {
            // The push setting is decided once, at setup, from Google Play services availability.
            account.setUsingPush(playStoreAvailabilityHelper.isGooglePlayServiceAvailable());
            // This first save comes before the identity check and naming; if either of them
            // throws, the catch below deletes the stored account.
            account.save(preferences);
            if (verifyIdentity) {
                correctLoginIdentityVerifier.verifyCorrectIdentity(account);
            }
            // A new resolver each time: the first and last name if the account has them, otherwise
            // the part of the email before '@'.
            account.setName(new OwnerNameResolver().resolveOwnerName(account));
            account.save(preferences);
            // The account's row in the mail provider and its folders: the Inbox refresh that follows the
            // setup finds the Inbox by name, and the main screen opens on it.
            accountProviderClient.addAccount(account.getUuid(), account.getLoginName(), account.getBrand());
            try {
                // A CommandException here is not fatal: the account is kept and returned as built,
                // without reloading it.
                new GetFoldersRestCommand(account.getUuid()).doCommand();
                return preferences.getAccount(account.getUuid()); // as stored, with the special folders' names
            } catch (CommandException e) {
                Timber.w(e, "Folders not listed yet, the next refresh lists them");
            }
            return account;
        } catch (AutomaticAccountSetupException | RuntimeException e) {
            // Removes the account, including what the earlier saves stored, then rethrows the same
            // exception.
            preferences.deleteAccount(account);
            throw e;
        }
    }
}
