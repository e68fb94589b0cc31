/*
 * Collects ContentProviderOperations for the contacts provider and sends them in one applyBatch
 * call. execute empties the list afterwards, so one instance can be filled and flushed many times.
 */
package com.meltarix.portal.k9ui.sync.contacts.platform;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * Contacts provider operations applied together.
 */
public final class BatchOperation
{
    private final ContentResolver resolver;
    private final ArrayList<ContentProviderOperation> operations = new ArrayList<>();

    public BatchOperation(ContentResolver resolver)
    {
        this.resolver = resolver;
    }

    public int size()
    {
        return operations.size();
    }

    public void add(ContentProviderOperation operation)
    {
        operations.add(operation);
    }

    public void execute()
    {
        if (operations.isEmpty())
        {
            return;
        }
        try
        {
            // Sends a copy of the list, so clearing it afterwards cannot affect what the provider
            // receives.
            resolver.applyBatch(ContactsContract.AUTHORITY, new ArrayList<>(operations));
        }
        catch (RemoteException | OperationApplicationException e)
        {
            // The failure is only logged and execute returns normally, so the caller never learns
            // that the batch was not stored.
            Timber.e(e, "Storing contacts failed");
        }
        // Runs after both success and a caught failure, so operations that failed are dropped and
        // not sent again with the next batch.
        operations.clear();
    }
}
