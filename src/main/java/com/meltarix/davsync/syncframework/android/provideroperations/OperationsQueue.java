/*
 * Takes batches of provider operations and writes them; commit applies whatever is still queued.
 */
package com.meltarix.davsync.syncframework.android.provideroperations;

import android.content.OperationApplicationException;
import android.os.RemoteException;

/**
 * Collects batches and applies them.
 */
public interface OperationsQueue
{
    /**
     * In BasicOperationsQueue this may apply earlier batches first, so it throws the same errors
     * as commit.
     */
    void enqueue(OperationsBatch batch) throws RemoteException, OperationApplicationException;

    void commit() throws RemoteException, OperationApplicationException;
}
