// Stand-in for the android-syncstate library (org.dmfs.android.syncstate), written from its callers in com.meltarix.davsync.
package org.dmfs.android.syncstate;

import android.accounts.Account;
import android.content.ContentResolver;
import android.provider.CalendarContract;

/**
 * The sync state of an account in the calendar provider.
 */
public abstract class CalendarSyncState extends ProviderSyncState
{
    public CalendarSyncState(ContentResolver resolver, Account account)
    {
        super(resolver, CalendarContract.SyncState.CONTENT_URI, account);
    }
}
