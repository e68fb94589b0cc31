// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal;

import android.content.OperationApplicationException;
import android.os.RemoteException;

/**
 * Collects batches of operations and applies them. The operations of one batch always go into the same transaction.
 */
public interface OperationsQueue
{
    void enqueue(Iterable<? extends Operation> batch) throws RemoteException, OperationApplicationException;

    void flush() throws RemoteException, OperationApplicationException;
}
