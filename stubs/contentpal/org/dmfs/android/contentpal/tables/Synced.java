// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal.tables;

import android.accounts.Account;
import android.net.Uri;

import org.dmfs.android.contentpal.Predicate;
import org.dmfs.android.contentpal.Table;
import org.dmfs.android.contentpal.predicates.AllOf;
import org.dmfs.android.contentpal.predicates.EqArg;

/**
 * The rows of the given account in a table, written as its sync adapter.
 */
public final class Synced<T> implements Table<T>
{
    private final Account account;
    private final Table<T> delegate;

    public Synced(Account account, Table<T> delegate)
    {
        this.account = account;
        this.delegate = delegate;
    }

    @Override
    public Uri uri()
    {
        return org.dmfs.android.contentpal.views.Synced.syncAdapterUri(delegate.uri(), account);
    }

    @Override
    public Predicate<? super T> scope()
    {
        return new AllOf<T>(delegate.scope(), new EqArg<>("account_name", account.name), new EqArg<>("account_type", account.type));
    }
}
