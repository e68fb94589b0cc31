/*
 * Turns syncing of one content authority on and off for an Android account through the sync
 * framework, and erases the account's local data for that authority. isSyncEnabled and
 * updateSyncEnabled both consult AccountAuthorityConfigs, so sync cannot be enabled until a config
 * exists for the account and authority. wipe first disables sync through updateSyncEnabled and
 * then deletes rows as the sync adapter, but only for the contacts and calendar authorities; any
 * other authority is only disabled.
 */
package com.meltarix.davsync.syncservice.setup;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.ContactsContract;

import com.meltarix.davsync.syncservice.SyncSetup;

/**
 * The {@link SyncSetup} of an authority through the sync framework. Sync counts as enabled when the account is syncable
 * and synced automatically for the authority and has an {@link AuthorityConfig}.
 */
public final class AuthoritySyncSetup implements SyncSetup
{
    private final Context context;
    private final String authority;

    public AuthoritySyncSetup(Context context, String authority)
    {
        this.context = context;
        this.authority = authority;
    }

    @Override
    public boolean isSyncEnabled(Account account)
    {
        // All three conditions must hold. A syncable value of 0, or a negative value (meaning not
        // yet set), counts as disabled.
        return ContentResolver.getIsSyncable(account, authority) > 0 && ContentResolver.getSyncAutomatically(account, authority)
                && new AccountAuthorityConfigs(context).value(account, authority) != null;
    }

    @Override
    public void updateSyncEnabled(Account account, boolean enabled)
    {
        // The check runs before any setting changes, so a refused enable leaves the syncable and
        // automatic flags as they were.
        if (enabled && new AccountAuthorityConfigs(context).value(account, authority) == null)
        {
            throw new IllegalStateException(String.format("No sync configuration for %s", authority));
        }
        // The syncable value (1 or 0) and automatic sync are always set together, so isSyncEnabled
        // reads a consistent state after either call.
        ContentResolver.setIsSyncable(account, authority, enabled ? 1 : 0);
        ContentResolver.setSyncAutomatically(account, authority, enabled);
        if (enabled)
        {
            Bundle extras = new Bundle();
            // Enabling requests an immediate sync flagged as manual instead of waiting for the
            // framework's schedule.
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            ContentResolver.requestSync(account, authority, extras);
        }
    }

    @Override
    public void wipe(Account account)
    {
        // Sync is turned off before any rows go, so the framework schedules no new automatic sync
        // for data that is being removed.
        updateSyncEnabled(account, false);
        ContentResolver resolver = context.getContentResolver();
        String[] args = { account.name, account.type };
        String selection = "account_name = ? AND account_type = ?";
        // Raw contacts, groups and sync state are each deleted where account name and type match.
        // An authority that is neither contacts nor calendar falls through, and nothing is
        // deleted.
        if (ContactsContract.AUTHORITY.equals(authority))
        {
            resolver.delete(syncAdapter(ContactsContract.RawContacts.CONTENT_URI, account), selection, args);
            resolver.delete(syncAdapter(ContactsContract.Groups.CONTENT_URI, account), selection, args);
            resolver.delete(syncAdapter(ContactsContract.SyncState.CONTENT_URI, account), selection, args);
        }
        else if (CalendarContract.AUTHORITY.equals(authority))
        {
            resolver.delete(syncAdapter(CalendarContract.Calendars.CONTENT_URI, account), selection, args);
            resolver.delete(syncAdapter(CalendarContract.SyncState.CONTENT_URI, account), selection, args);
        }
    }

    /**
     * Adds the sync adapter flag and the account to the URI. For these providers, a delete then
     * removes rows outright instead of only marking them as deleted.
     */
    private static Uri syncAdapter(Uri uri, Account account)
    {
        return uri.buildUpon().appendQueryParameter("caller_is_syncadapter", "true")
                .appendQueryParameter("account_name", account.name)
                .appendQueryParameter("account_type", account.type).build();
    }
}
