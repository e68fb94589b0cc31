// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal.transactions;

import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import org.dmfs.android.contentpal.Operation;
import org.dmfs.android.contentpal.Transaction;
import org.dmfs.android.contentpal.TransactionContext;

import java.util.ArrayList;

/**
 * Collects operations and applies them in one batch on commit.
 */
public final class BaseTransaction implements Transaction
{
    private final TransactionContext context = new TransactionContext();
    private final ArrayList<ContentProviderOperation> operations = new ArrayList<>();

    @Override
    public Transaction with(Iterable<? extends Operation> batch)
    {
        for (Operation operation : batch)
        {
            operations.add(operation.contentOperationBuilder(context).build());
            context.next();
        }
        return this;
    }

    @Override
    public Transaction commit(ContentProviderClient client) throws RemoteException, OperationApplicationException
    {
        context.applied(client.applyBatch(new ArrayList<>(operations)));
        operations.clear();
        return this;
    }
}
