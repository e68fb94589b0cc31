/*
 * Keeps an authority's server URI and OAuth2 scope in the account's user data, under the authority
 * name plus ".uri" or ".scope". store writes both values; value reads them back and returns a
 * config only when the URI key exists.
 */
package com.meltarix.davsync.syncservice.setup;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import org.dmfs.jems.function.BiFunction;
import org.dmfs.oauth2.client.OAuth2Scope;
import org.dmfs.oauth2.client.scope.StringScope;

import java.net.URI;

/**
 * The {@link AuthorityConfig}s kept in the user data of an account (written by {@link #store(Context, Account,
 * AuthorityConfig)} when sync is enabled); null for authorities without one.
 */
public final class AccountAuthorityConfigs implements BiFunction<Account, String, AuthorityConfig>
{
    private final Context context;

    public AccountAuthorityConfigs(Context context)
    {
        this.context = context;
    }

    @Override
    public AuthorityConfig value(Account account, String authority)
    {
        AccountManager accountManager = AccountManager.get(context);
        // Example: authority com.android.calendar reads the keys com.android.calendar.uri and
        // com.android.calendar.scope.
        String uri = accountManager.getUserData(account, authority + ".uri");
        String scope = accountManager.getUserData(account, authority + ".scope");
        // No stored URI means the authority is not synced, and SyncAdapter skips it; a missing
        // scope alone still gives a config.
        if (uri == null)
        {
            return null;
        }
        return new AuthorityConfig()
        {
            @Override
            public String authority()
            {
                return authority;
            }

            @Override
            public URI uri()
            {
                // Parsed on every call, so an invalid stored string throws
                // IllegalArgumentException here rather than at lookup.
                return URI.create(uri);
            }

            @Override
            public OAuth2Scope scope()
            {
                // An absent scope becomes an empty StringScope.
                return new StringScope(scope == null ? "" : scope);
            }
        };
    }

    public static void store(Context context, Account account, AuthorityConfig config)
    {
        AccountManager accountManager = AccountManager.get(context);
        accountManager.setUserData(account, config.authority() + ".uri", config.uri().toString());
        accountManager.setUserData(account, config.authority() + ".scope", config.scope().toString());
    }
}
