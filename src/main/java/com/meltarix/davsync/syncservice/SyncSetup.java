/*
 * Switches one authority's sync on or off per account, reports whether it is on and clears the
 * data it synced.
 */
package com.meltarix.davsync.syncservice;

import android.accounts.Account;

/**
 * Switches the sync of one authority (contacts or calendar) on and off for accounts, and wipes its synced data.
 */
public interface SyncSetup
{
    boolean isSyncEnabled(Account account);

    void updateSyncEnabled(Account account, boolean enabled);

    /**
     * Stops the sync and removes the account's synced data and sync state from the provider.
     */
    void wipe(Account account);
}
