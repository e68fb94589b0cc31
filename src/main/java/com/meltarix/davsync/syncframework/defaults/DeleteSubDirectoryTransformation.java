/*
 * Turns a sub-directory deletion into a transformation with exactly one element: a
 * DeleteSubDirectoryOperation for the stored id and callback.
 */
package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import org.dmfs.iterators.AbstractBaseIterator;

import java.util.NoSuchElementException;

/**
 * A {@link TreeTransformation} with the single operation of deleting a sub-directory.
 */
public final class DeleteSubDirectoryTransformation<T> extends AbstractBaseIterator<TreeOperation<T>> implements TreeTransformation<T>
{
    private final Id<?> id;
    private final OnCommitCallback<?> callback;
    /**
     * Flips to true on the first next call, so hasNext is true exactly once per instance.
     */
    private boolean done;

    public DeleteSubDirectoryTransformation(Id<?> id)
    {
        this(id, null);
    }

    public DeleteSubDirectoryTransformation(Id<?> id, OnCommitCallback<?> callback)
    {
        this.id = id;
        this.callback = callback;
    }

    @Override
    public boolean hasNext()
    {
        return !done;
    }

    @SuppressWarnings("unchecked")
    @Override
    public TreeOperation<T> next()
    {
        if (done)
        {
            throw new NoSuchElementException();
        }
        done = true;
        // The unchecked casts to Object fit the wildcard id and callback into the operation's type
        // parameter. Nothing is checked at run time, so the callback must belong to the same
        // directory type as the id.
        return new DeleteSubDirectoryOperation<>((Id<Object>) id, (OnCommitCallback<Object>) callback);
    }
}
