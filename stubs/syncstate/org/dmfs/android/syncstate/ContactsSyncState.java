// Stand-in for the android-syncstate library (org.dmfs.android.syncstate), written from its callers in com.meltarix.davsync.
package org.dmfs.android.syncstate;

import android.accounts.Account;
import android.content.ContentResolver;
import android.provider.ContactsContract;

/**
 * The sync state of an account in the contacts provider.
 */
public abstract class ContactsSyncState extends ProviderSyncState
{
    public ContactsSyncState(ContentResolver resolver, Account account)
    {
        super(resolver, ContactsContract.SyncState.CONTENT_URI, account);
    }
}
