/*
 * getMailCommunicator answers repeat calls from a map and builds a communicator on the first call
 * for a uuid. To build one, it looks the account up in Preferences, chooses OAuth or the UAS
 * login, and wires one AccountTokenProvider into both the MobileContextProvider and the
 * MailCommunicator. That provider asks AccountManager for a token per scope and records each
 * scope, so every token it handed out can be invalidated together. Preferences and Context are
 * injected in the constructor, before any lookup can run.
 */
package com.meltarix.portal.network;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.text.TextUtils;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.authenticator.oauth2client.JsonOAuth2ClientFactoryFactory;
import com.meltarix.portal.android.lib.requestflow.AccessToken;
import com.meltarix.portal.android.lib.requestflow.AccessTokenProvider;
import com.meltarix.portal.android.lib.requestflow.MobileContextProvider;
import com.meltarix.portal.authenticator.OAuthCredentialStore;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.auth.UasAuthenticator;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

/**
 * Hands out one MailCommunicator per account (by uuid) and keeps it, so each account keeps its
 * login session and mobile context. Tokens come from the Android account (the token type is the
 * OAuth scope); accounts without a refresh token but with a legacy login token talk through the
 * UAS session instead of OAuth.
 */
public class MailCommunicatorProvider {

    @Inject
    Preferences preferences;

    @Inject
    Context context;

    /**
     * Keyed by account uuid; entries are only ever added.
     */
    private final Map<String, MailCommunicator> communicators = new HashMap<>();

    public MailCommunicatorProvider() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * Synchronized so that two threads asking for the same uuid get one shared communicator, not
     * two.
     */
    public synchronized MailCommunicator getMailCommunicator(String accountUuid) throws AccountUnavailableException {
        MailCommunicator communicator = communicators.get(accountUuid);
        if (communicator == null) {
            // A null uuid is never looked up: it ends in the same AccountUnavailableException as
            // an unknown uuid, and nothing is cached for it.
            Account account = accountUuid != null ? preferences.getAccount(accountUuid) : null;
            if (account == null) {
                throw new AccountUnavailableException("No account " + accountUuid);
            }
            communicator = createCommunicator(account);
            communicators.put(accountUuid, communicator);
        }
        return communicator;
    }

    private MailCommunicator createCommunicator(Account account) {
        AccountManager accountManager = AccountManager.get(context);
        android.accounts.Account androidAccount = account.getAndroidAccount(context);
        // OAuth unless all three UAS conditions hold: no refresh_token user data, a store uri, and
        // a non-empty login token. E.g. an account with a store uri and a login token uses UAS,
        // while the same account with a refresh token uses OAuth.
        boolean isUsingOauth = !TextUtils.isEmpty(accountManager.getUserData(androidAccount, "refresh_token"))
                || account.getStoreUri() == null || TextUtils.isEmpty(account.getLoginToken());
        // The same token provider instance feeds the mobile context and the communicator, so both
        // share one record of scopes.
        AccessTokenProvider accessTokenProvider = new AccountTokenProvider(accountManager, androidAccount);
        return new MailCommunicator(new UasAuthenticator(account), isUsingOauth, accessTokenProvider,
                new MobileContextProvider(context, accessTokenProvider), account,
                new JsonOAuth2ClientFactoryFactory(new OAuthCredentialStore()).oAuth2ClientFactory(account.getEuebrand()));
    }

    /**
     * Access tokens of the Android account, one per scope; every scope asked for is remembered so
     * that all of them can be invalidated at once.
     */
    static class AccountTokenProvider implements AccessTokenProvider {
        private final AccountManager accountManager;
        private final android.accounts.Account account;
        /**
         * Every scope ever requested; all access to the set holds its monitor.
         */
        private final Set<String> usedScopes = new HashSet<>();

        AccountTokenProvider(AccountManager accountManager, android.accounts.Account account) {
            this.accountManager = accountManager;
            this.account = account;
        }

        @Override
        public String provideAccessToken(String scope) throws AuthenticatorException, OperationCanceledException, IOException {
            synchronized (usedScopes) {
                usedScopes.add(scope);
            }
            // Blocks until AccountManager answers, so this must not run on the main thread; true
            // asks AccountManager to notify the user when the authenticator needs them to act.
            String token = accountManager.blockingGetAuthToken(account, scope, true);
            // E.g. when the user must sign in again, AccountManager shows its notification and
            // returns null, and the caller gets an AuthenticatorException.
            if (token == null) {
                throw new AuthenticatorException("no logintoken for " + scope);
            }
            return token;
        }

        @Override
        public AccessToken provideAccessTokenDetails(String scope) throws AuthenticatorException, OperationCanceledException, IOException {
            return new AccessToken(provideAccessToken(scope), Long.MAX_VALUE);
        }

        @Override
        public void invalidateTokenOfScope(String scope) {
            // peekAuthToken only reads the cached token and never prompts; with nothing cached
            // there is nothing to invalidate, and the scope stays in usedScopes.
            String token = accountManager.peekAuthToken(account, scope);
            if (token != null) {
                accountManager.invalidateAuthToken(account.type, token);
            }
        }

        @Override
        public void invalidateAllAccessTokens() {
            Set<String> scopes;
            synchronized (usedScopes) {
                // Copies the set under the lock and loops outside it, so scopes added in the
                // meantime cannot disturb the iteration.
                scopes = new HashSet<>(usedScopes);
            }
            for (String scope : scopes) {
                invalidateTokenOfScope(scope);
            }
        }
    }
}
