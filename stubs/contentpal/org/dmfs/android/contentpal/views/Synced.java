// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal.views;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.net.Uri;

import org.dmfs.android.contentpal.Predicate;
import org.dmfs.android.contentpal.View;
import org.dmfs.android.contentpal.predicates.AllOf;
import org.dmfs.android.contentpal.predicates.EqArg;

/**
 * The rows of the given account, read as its sync adapter.
 */
public final class Synced<T> implements View<T>
{
    private final Account account;
    private final View<T> delegate;

    public Synced(Account account, View<T> delegate)
    {
        this.account = account;
        this.delegate = delegate;
    }

    @Override
    public ContentProviderClient client()
    {
        return delegate.client();
    }

    @Override
    public Uri uri()
    {
        return syncAdapterUri(delegate.uri(), account);
    }

    @Override
    public Predicate<? super T> scope()
    {
        return new AllOf<T>(delegate.scope(), new EqArg<>("account_name", account.name), new EqArg<>("account_type", account.type));
    }

    @Override
    public String sorting()
    {
        return delegate.sorting();
    }

    public static Uri syncAdapterUri(Uri uri, Account account)
    {
        return uri.buildUpon()
                .appendQueryParameter("caller_is_syncadapter", "true")
                .appendQueryParameter("account_name", account.name)
                .appendQueryParameter("account_type", account.type)
                .build();
    }
}
