/*
 * Background job that enables syncing of one authority for one account. doInBackground resolves
 * the account, then finds its brand's configurations by its mail domain through
 * JsonAuthorityConfigFactoryFactory. Only when the authority is offered does it store the
 * configuration and turn sync on. The Boolean result tells whether anything changed.
 */
package com.meltarix.portal.authorities;

import android.accounts.Account;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.meltarix.davsync.syncservice.setup.AccountAuthorityConfigs;
import com.meltarix.davsync.syncservice.setup.AuthoritySyncSetup;
import com.meltarix.portal.helper.Lazy;

import timber.log.Timber;

/**
 * Enables the sync of the authority passed to execute() for the account: stores the account's configuration of the
 * authority (by the brand of its domain) and switches the sync on. Accounts whose brand doesn't offer it stay unchanged.
 */
@SuppressLint("StaticFieldLeak")
public final class EnableAuthorityAsyncTask extends AsyncTask<String, Void, Boolean>
{
    private final Context context;
    private final Lazy<Account> account;

    public EnableAuthorityAsyncTask(Context context, Lazy<Account> account)
    {
        // Prefers the application context, so the running task does not keep the caller's activity
        // alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.account = account;
    }

    @Override
    protected Boolean doInBackground(String... authorities)
    {
        // Resolved inside the background method, so whatever get() does runs off the main thread.
        Account androidAccount = account.get();
        AuthorityConfigFactory configs = new JsonAuthorityConfigFactoryFactory(context).authorityConfigFactory(androidAccount);
        // Example: an account at a domain that no brand lists gets an empty factory, so every
        // authority lands here and the task returns false without touching the account.
        if (!configs.hasAuthority(authorities[0]))
        {
            Timber.w("%s sync is not offered for %s", authorities[0], androidAccount.name);
            return false;
        }
        // Order matters: the account gets its configuration before sync is switched on for the
        // authority.
        AccountAuthorityConfigs.store(context, androidAccount, configs.authorityConfig(authorities[0]));
        new AuthoritySyncSetup(context, authorities[0]).updateSyncEnabled(androidAccount, true);
        return true;
    }
}
