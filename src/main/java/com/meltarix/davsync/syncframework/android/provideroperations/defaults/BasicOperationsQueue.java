/*
 * Builds the operations of each queued batch into a pending list and hands that list to the
 * client's applyBatch, committing early when the next batch would push it past the limit.
 */
package com.meltarix.davsync.syncframework.android.provideroperations.defaults;

import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.android.provideroperations.Operation;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsBatch;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsQueue;

import java.util.ArrayList;

/**
 * Applies the queued batches in one transaction on commit, or before a batch that would take the transaction over
 * {@link #MAX_OPERATIONS}. Batches are never split.
 */
public final class BasicOperationsQueue implements OperationsQueue
{
    private static final int MAX_OPERATIONS = 400;

    private final ContentProviderClient client;
    private final ArrayList<ContentProviderOperation> pending = new ArrayList<>();

    public BasicOperationsQueue(ContentProviderClient client)
    {
        this.client = client;
    }

    @Override
    public void enqueue(OperationsBatch batch) throws RemoteException, OperationApplicationException
    {
        // Committing first keeps a batch and its back-references inside one applyBatch call; e.g.
        // 390 pending plus a batch of 20 applies the 390 alone first.
        if (pending.size() + batch.size() > MAX_OPERATIONS)
        {
            commit();
        }
        // Back-reference indexes count from the start of the applyBatch call, so each operation
        // gets its batch's offset, read after any early commit.
        int start = pending.size();
        for (Operation operation : batch)
        {
            pending.add(operation.builder(start).build());
        }
    }

    @Override
    public void commit() throws RemoteException, OperationApplicationException
    {
        if (!pending.isEmpty())
        {
            ArrayList<ContentProviderOperation> operations = new ArrayList<>(pending);
            // Clearing before applying means the operations of a failed applyBatch are not retried
            // by a later commit.
            pending.clear();
            client.applyBatch(operations);
        }
    }
}
