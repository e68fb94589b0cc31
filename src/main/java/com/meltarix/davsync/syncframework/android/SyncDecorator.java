package com.meltarix.davsync.syncframework.android;

import android.content.ContentProviderClient;

import org.dmfs.android.contentpal.Table;
import org.dmfs.android.contentpal.View;
import org.dmfs.jems.function.Function;

/**
 * Makes views and tables of a provider read and write the rows of the synced account, as sync adapter.
 */
public interface SyncDecorator
{
    <T> View<T> synced(Function<ContentProviderClient, ? extends View<T>> viewFactory);

    <T> Table<T> synced(Table<T> table);
}
