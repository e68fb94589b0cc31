/*
 * Serves the account's OAuth2 access token through the Android AccountManager. credentials ignores
 * the requested auth scope and always returns a token object bound to the account and to the
 * authority's configured scope. invalidate removes a refused token from the AccountManager cache,
 * so that cached token is not handed out again.
 */
package com.meltarix.davsync.davclient.http.auth;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.meltarix.davsync.syncservice.setup.AuthorityConfig;
import com.meltarix.davsync.syncservice.utils.AuthTokenOAuth2AccessToken;

import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.httpessentials.executors.authorizing.AuthScope;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.elementary.Present;
import org.dmfs.oauth2.client.OAuth2AccessToken;

/**
 * The OAuth2 access token of the account for the authority's scope, as auth token of the {@link AccountManager}.
 */
public final class OAuth2CredentialsStore implements InvalidatingCredentialsStore<OAuth2AccessToken>
{
    private final AccountManager accountManager;
    private final Account account;
    private final AuthorityConfig authorityConfig;

    public OAuth2CredentialsStore(AccountManager accountManager, Account account, AuthorityConfig authorityConfig)
    {
        this.accountManager = accountManager;
        this.account = account;
        this.authorityConfig = authorityConfig;
    }

    @Override
    public Optional<OAuth2AccessToken> credentials(AuthScope authScope)
    {
        // Always Present, whatever scope is asked for; the scope used comes from authorityConfig,
        // not from authScope.
        return new Present<>(new AuthTokenOAuth2AccessToken(accountManager, account, authorityConfig.scope()));
    }

    @Override
    public void invalidate(OAuth2AccessToken credentials)
    {
        try
        {
            // AccountManager keys invalidation by account type and token string, so the token text
            // has to be read first.
            accountManager.invalidateAuthToken(account.type, credentials.accessToken().toString());
        }
        catch (ProtocolException e)
        {
            // no token was issued, so there is none to invalidate
        }
    }
}
