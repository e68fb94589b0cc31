/*
 * Builds one provider update of raw contacts that narrows the caller's selection to a single
 * account. It puts the account name and type in front of the caller's arguments and leaves the
 * update itself to LowLevelRowUpdate.
 */
package com.meltarix.davsync.syncframework.android.backend;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.provider.ContactsContract;

import com.meltarix.davsync.syncframework.android.provideroperations.Operation;

/**
 * Updates the raw contacts of an account that match a selection, as sync adapter.
 */
public final class LowLevelRawContactUpdate implements Operation
{
    private final Operation delegate;

    public LowLevelRawContactUpdate(Account account, String selection, String[] selectionArgs, ContentValues values)
    {
        // Two extra slots come first, because the account placeholders lead the combined
        // selection; for example, args {"5"} become {name, type, "5"}.
        String[] args = new String[(selectionArgs == null ? 0 : selectionArgs.length) + 2];
        args[0] = account.name;
        args[1] = account.type;
        if (selectionArgs != null)
        {
            System.arraycopy(selectionArgs, 0, args, 2, selectionArgs.length);
        }
        // The caller's selection goes in parentheses so that an OR inside it can't reach past the
        // account restriction.
        delegate = new LowLevelRowUpdate(ContactsContract.RawContacts.CONTENT_URI, "account_name = ? AND account_type = ? AND (" + selection + ")", args, values);
    }

    @Override
    public ContentProviderOperation.Builder builder(int batchStart)
    {
        return delegate.builder(batchStart);
    }

    @Override
    public int size()
    {
        // Always one provider operation, the single update.
        return 1;
    }
}
