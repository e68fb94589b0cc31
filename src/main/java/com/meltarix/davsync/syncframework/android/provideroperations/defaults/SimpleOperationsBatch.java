/*
 * Groups operations into a batch that yields them in the order given, which matters because later
 * operations may back-reference rows inserted by earlier ones.
 */
package com.meltarix.davsync.syncframework.android.provideroperations.defaults;

import com.meltarix.davsync.syncframework.android.provideroperations.Operation;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsBatch;

import java.util.Arrays;
import java.util.Iterator;

/**
 * A batch of the given operations.
 */
public final class SimpleOperationsBatch implements OperationsBatch
{
    private final Operation[] operations;

    public SimpleOperationsBatch(Operation... operations)
    {
        this.operations = operations;
    }

    @Override
    public int size()
    {
        // Sums each operation's own size rather than counting the array, because an operation may
        // take more than one provider operation.
        int size = 0;
        for (Operation operation : operations)
        {
            size += operation.size();
        }
        return size;
    }

    @Override
    public Iterator<Operation> iterator()
    {
        return Arrays.asList(operations).iterator();
    }
}
