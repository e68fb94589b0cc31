/*
 * Wraps contentpal views and tables so they act for one account as its sync adapter. For a view,
 * the caller's factory first builds it on the held provider client and the result is wrapped; a
 * table is wrapped directly.
 */
package com.meltarix.davsync.syncservice.utils;

import android.accounts.Account;
import android.content.ContentProviderClient;

import com.meltarix.davsync.syncframework.android.SyncDecorator;

import org.dmfs.android.contentpal.Table;
import org.dmfs.android.contentpal.View;
import org.dmfs.android.contentpal.tables.Synced;
import org.dmfs.jems.function.Function;

/**
 * Scopes views and tables to the account and the sync adapter.
 */
public final class AndroidSyncDecorator implements SyncDecorator
{
    private final Account account;
    private final ContentProviderClient client;

    public AndroidSyncDecorator(Account account, ContentProviderClient client)
    {
        this.account = account;
        this.client = client;
    }

    @Override
    public <T> View<T> synced(Function<ContentProviderClient, ? extends View<T>> viewFactory)
    {
        // The factory runs on every call, so each call gets a new view on the same shared client.
        return new org.dmfs.android.contentpal.views.Synced<>(account, viewFactory.value(client));
    }

    @Override
    public <T> Table<T> synced(Table<T> table)
    {
        return new Synced<>(account, table);
    }
}
