/*
 * Supplies an OAuth2 bearer token for one account from the platform AccountManager, using the
 * scope's string form as the auth token type. accessToken fetches the token with a blocking call
 * the first time and caches it on the instance. Later calls return the cached value without asking
 * again. The token has no refresh token: hasRefreshToken reports false and refreshToken throws
 * NoSuchElementException.
 */
package com.meltarix.davsync.syncservice.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;

import java.io.IOException;
import java.util.NoSuchElementException;

import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.elementary.Absent;
import org.dmfs.oauth2.client.OAuth2AccessToken;
import org.dmfs.oauth2.client.OAuth2Scope;
import org.dmfs.rfc5545.DateTime;

/**
 * An OAuth2AccessToken implementation that builds upon android {@link AccountManager} AuthTokens.
 */
public class AuthTokenOAuth2AccessToken implements OAuth2AccessToken
{
    private final AccountManager accountManager;
    private final Account account;
    private final OAuth2Scope scope;

    /**
     * Null until the first successful accessToken call. Nothing here clears it afterwards, so one
     * instance keeps returning the same token.
     */
    private String cachedAccessToken;


    public AuthTokenOAuth2AccessToken(AccountManager accountManager, Account account, OAuth2Scope scope)
    {
        this.accountManager = accountManager;
        this.account = account;
        this.scope = scope;
    }

    @Override
    public String accessToken() throws ProtocolException
    {
        if (cachedAccessToken == null)
        {
            try
            {
                // ask the authenticator up to 3 more times if it returns no token
                int cnt = 3;
                // The assignment runs on every check, and cnt-- is evaluated only while the token
                // is null. Starting at 3, this makes at most four calls, one plus three retries,
                // with no delay between them. The true argument asks the AccountManager to notify
                // the user if authentication fails.
                while ((cachedAccessToken = accountManager.blockingGetAuthToken(account, scope.toString(), true)) == null && cnt-- > 0)
                {
                }

                if (cachedAccessToken == null)
                {
                    throw new IOException("Authenticator did not return an access token.");
                }
            }
            catch (OperationCanceledException | IOException | AuthenticatorException e)
            {
                // All three checked failures, including the no-token case raised just above,
                // surface as ProtocolException with the cause attached.
                throw new ProtocolException("can't read authtoken", e);
            }
        }

        return cachedAccessToken;
    }

    @Override
    public CharSequence tokenType()
    {
        return "Bearer";
    }

    @Override
    public Optional<CharSequence> extraParameter(String parameterName)
    {
        return Absent.absent();
    }

    @Override
    public CharSequence refreshToken() throws ProtocolException
    {
        return missingRefreshToken();
    }

    @Override
    public DateTime expirationDate()
    {
        // Returns the current time on each call rather than a stored expiry.
        return DateTime.now();
    }

    @Override
    public OAuth2Scope scope()
    {
        return scope;
    }

    @Override
    public boolean hasRefreshToken()
    {
        return false;
    }


    /**
     * Explicitly throw a {@link NoSuchElementException}.
     *
     * @throws NoSuchElementException
     *          Always.
     */
    public String missingRefreshToken() throws NoSuchElementException
    {
        throw new NoSuchElementException("This OAuth2AccessToken doesn't have a refresh token");
    }
}
