/*
 * Bundles several tree operations into one, applying each to the same editor in the order given.
 */
package com.meltarix.davsync.syncframework.defaults;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.model.TreeEditor;
import com.meltarix.davsync.syncframework.model.TreeOperation;

/**
 * Applies several operations to the same editor, in order.
 */
public final class CompositeOperation<T> implements TreeOperation<T>
{
    /**
     * The varargs array is stored as passed, not copied.
     */
    private final TreeOperation<? super T>[] operations;

    @SafeVarargs
    public CompositeOperation(TreeOperation<? super T>... operations)
    {
        this.operations = operations;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void apply(TreeEditor<T> editor) throws EditorException, RemoteException, OperationApplicationException
    {
        // The raw type lets each operation, typed for a supertype of T, take the TreeEditor<T>.
        // The first exception stops the loop, so later operations do not run.
        for (TreeOperation operation : operations)
        {
            operation.apply(editor);
        }
    }
}
