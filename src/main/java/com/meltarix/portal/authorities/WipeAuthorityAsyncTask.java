/*
 * Fire-and-forget counterpart of EnableAuthorityAsyncTask: execute(authority) builds an
 * AuthoritySyncSetup for the first argument and calls wipe for the resolved account, with no
 * result and no callback.
 */
package com.meltarix.portal.authorities;

import android.accounts.Account;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.meltarix.davsync.syncservice.setup.AuthoritySyncSetup;
import com.meltarix.portal.helper.Lazy;

/**
 * Switches the sync of the authority passed to execute() off for the account and removes the synced data from the
 * device.
 */
@SuppressLint("StaticFieldLeak")
public final class WipeAuthorityAsyncTask extends AsyncTask<String, Void, Void>
{
    private final Context context;
    private final Lazy<Account> account;

    public WipeAuthorityAsyncTask(Context context, Lazy<Account> account)
    {
        // Application context when there is one, so the task keeps no activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.account = account;
    }

    @Override
    protected Void doInBackground(String... authorities)
    {
        // The account is resolved on the background thread; only authorities[0] is used.
        new AuthoritySyncSetup(context, authorities[0]).wipe(account.get());
        return null;
    }
}
