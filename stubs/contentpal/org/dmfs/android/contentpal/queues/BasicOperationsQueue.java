// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal.queues;

import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import org.dmfs.android.contentpal.Operation;
import org.dmfs.android.contentpal.OperationsQueue;
import org.dmfs.android.contentpal.TransactionContext;

import java.util.ArrayList;

/**
 * Applies the enqueued operations in one batch on flush, or earlier once the batch holds more than the given number of
 * operations. Batches are never split.
 */
public final class BasicOperationsQueue implements OperationsQueue
{
    private final ContentProviderClient client;
    private final int maxOperations;
    private final TransactionContext context = new TransactionContext();
    private final ArrayList<ContentProviderOperation> pending = new ArrayList<>();

    public BasicOperationsQueue(ContentProviderClient client, int maxOperations)
    {
        this.client = client;
        this.maxOperations = maxOperations;
    }

    @Override
    public void enqueue(Iterable<? extends Operation> batch) throws RemoteException, OperationApplicationException
    {
        for (Operation operation : batch)
        {
            pending.add(operation.contentOperationBuilder(context).build());
            context.next();
        }
        if (pending.size() >= maxOperations)
        {
            flush();
        }
    }

    @Override
    public void flush() throws RemoteException, OperationApplicationException
    {
        if (!pending.isEmpty())
        {
            ArrayList<ContentProviderOperation> operations = new ArrayList<>(pending);
            pending.clear();
            context.applied(client.applyBatch(operations));
        }
    }
}
