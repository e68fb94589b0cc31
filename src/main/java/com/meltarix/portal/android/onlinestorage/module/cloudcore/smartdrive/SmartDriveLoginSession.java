/*
 * Implements LoginSession for one account. requestMobileContext fetches the mobile context from
 * the endpoint through MobileContextProvider, stores its PacExposer and ScopeResolver, and bumps a
 * version counter. AccountAccessTokenProvider pulls tokens from AccountManager for each scope. The
 * same token provider is given to MobileContextProvider and exposed through
 * getAccessTokenProvider. getRestFsScope combines the stored PAC and resolver, so it yields null
 * until requestMobileContext has succeeded once.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;

import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.mobilecontext.ScopeResolver;
import com.meltarix.portal.android.lib.requestflow.AccessToken;
import com.meltarix.portal.android.lib.requestflow.AccessTokenProvider;
import com.meltarix.portal.android.lib.requestflow.LoginSession;
import com.meltarix.portal.android.lib.requestflow.MobileContextProvider;
import com.meltarix.portal.android.lib.rest.PacExposer;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Login state of one online-storage account: the mobile context (PAC) read from the account's
 * context endpoint, with the RestFS addresses and scopes, and the tokens the host's account
 * authenticator hands out for those scopes.
 */
public class SmartDriveLoginSession implements LoginSession {

    private final String contextEndpoint;

    private final AccessTokenProvider accessTokenProvider;

    private final MobileContextProvider mobileContextProvider;

    /**
     * Starts at 0 and grows by one with each successful requestMobileContext, so a caller
     * comparing versions can tell whether a newer context was stored.
     */
    private final AtomicInteger version = new AtomicInteger(0);

    /**
     * Handed out by getLock; this class never synchronizes on it itself.
     */
    private final Object lock = new Object();

    /**
     * Volatile, so a context stored by one thread is seen by the others. This field and
     * scopeResolver are written one after the other, not as one step.
     */
    private volatile PacExposer pacExposer;

    private volatile ScopeResolver scopeResolver;

    public SmartDriveLoginSession(Context context, Account account, String contextEndpoint) {
        this.contextEndpoint = contextEndpoint;
        // The application context is used so the session holds no activity.
        this.accessTokenProvider = new AccountAccessTokenProvider(AccountManager.get(context.getApplicationContext()), account);
        this.mobileContextProvider = new MobileContextProvider(context.getApplicationContext(), accessTokenProvider);
    }

    @Override
    public boolean isMobileContextAvailable() {
        // True only once both parts of a context response have been stored.
        return pacExposer != null && scopeResolver != null;
    }

    @Override
    public int getVersion() {
        return version.get();
    }

    @Override
    public Object getLock() {
        return lock;
    }

    @Override
    public int requestMobileContext() throws LoginException, RequestException {
        // If this throws, the old PAC, the old resolver and the version stay untouched.
        MobileContextProvider.MobileContextResponse response = mobileContextProvider.requestMobileContext(contextEndpoint);
        pacExposer = response.getMobileContext();
        scopeResolver = response.getScopeResolver();
        // Returns the new version, for example 1 after the first successful request.
        return version.incrementAndGet();
    }

    /**
     * The account's tokens were refused: all are dropped, the next request asks for new ones.
     */
    @Override
    public void handleTokenInvalidException(Exception e) {
        // The exception itself is not inspected; every token the provider knows of is invalidated.
        accessTokenProvider.invalidateAllAccessTokens();
    }

    public PacExposer getPacExposer() {
        return pacExposer;
    }

    public ScopeResolver getScopeResolver() {
        return scopeResolver;
    }

    public AccessTokenProvider getAccessTokenProvider() {
        return accessTokenProvider;
    }

    /**
     * The OAuth scope for RestFS, resolved from the PAC's RestFS hint; null before the mobile
     * context is known.
     */
    public String getRestFsScope() {
        // Each field is read once into a local, so the null check and the lookup use the same pair
        // even if another thread stores a new context meanwhile.
        PacExposer pac = pacExposer;
        ScopeResolver resolver = scopeResolver;
        if (pac == null || resolver == null) {
            return null;
        }
        return resolver.resolveScope(pac.getRestFSAtHint());
    }

    /**
     * Tokens come from the Android account: the token type is the scope.
     */
    static class AccountAccessTokenProvider implements AccessTokenProvider {

        private final AccountManager accountManager;

        private final Account account;

        /**
         * Records every scope ever requested so invalidateAllAccessTokens can reach them; entries
         * are never removed.
         */
        private final java.util.Set<String> usedScopes = java.util.Collections.synchronizedSet(new java.util.HashSet<>());

        AccountAccessTokenProvider(AccountManager accountManager, Account account) {
            this.accountManager = accountManager;
            this.account = account;
        }

        @Override
        public String provideAccessToken(String scope) throws AuthenticatorException, OperationCanceledException, IOException {
            usedScopes.add(scope);
            // Blocks the calling thread until the account authenticator answers, so it must not
            // run on the main thread. The true flag lets the system notify the user when a token
            // cannot be given silently.
            String token = accountManager.blockingGetAuthToken(account, scope, true);
            if (token == null) {
                // A null token becomes an AuthenticatorException naming the scope.
                throw new AuthenticatorException("no logintoken for " + scope);
            }
            return token;
        }

        @Override
        public AccessToken provideAccessTokenDetails(String scope) throws AuthenticatorException, OperationCanceledException, IOException {
            // The expiry is set to Long.MAX_VALUE, the largest value possible; replacing a token
            // goes through invalidation instead.
            return new AccessToken(provideAccessToken(scope), Long.MAX_VALUE);
        }

        @Override
        public void invalidateTokenOfScope(String scope) {
            // peekAuthToken reads only the cached token without asking the authenticator. When
            // nothing is cached there is nothing to invalidate.
            String token = accountManager.peekAuthToken(account, scope);
            if (token != null) {
                accountManager.invalidateAuthToken(account.type, token);
            }
        }

        @Override
        public void invalidateAllAccessTokens() {
            // The "context" scope is invalidated even when provideAccessToken never recorded it,
            // and then every recorded scope is.
            invalidateTokenOfScope("context");
            for (String scope : usedScopes) {
                invalidateTokenOfScope(scope);
            }
        }
    }
}
