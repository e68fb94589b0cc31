/*
 * Wraps one operation as a batch, so that a lone delete or update can go through an
 * OperationsQueue.
 */
package com.meltarix.davsync.syncframework.android.provideroperations.defaults;

import com.meltarix.davsync.syncframework.android.provideroperations.Operation;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsBatch;

import java.util.Collections;
import java.util.Iterator;

/**
 * A batch of one operation.
 */
public final class SingletonOperationsBatch implements OperationsBatch
{
    private final Operation operation;

    public SingletonOperationsBatch(Operation operation)
    {
        this.operation = operation;
    }

    @Override
    public int size()
    {
        // Reports the operation's own size, which may be more than one, so the queue's limit check
        // stays correct.
        return operation.size();
    }

    @Override
    public Iterator<Operation> iterator()
    {
        return Collections.singletonList(operation).iterator();
    }
}
