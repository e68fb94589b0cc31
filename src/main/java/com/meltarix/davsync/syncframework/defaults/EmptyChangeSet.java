/*
 * Represents a directory whose change set holds no operations, keeping only its id.
 */
package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import org.dmfs.iterators.EmptyIterator;

/**
 * A {@link ChangeSet} without changes.
 */
public final class EmptyChangeSet<T> implements ChangeSet<T>
{
    private final Id<T> id;

    public EmptyChangeSet(Id<T> id)
    {
        this.id = id;
    }

    @Override
    public Id<T> id()
    {
        return id;
    }

    @Override
    public TreeTransformation<T> treeTransformation()
    {
        // Builds a new transformation on every call. It is exhausted from the start, so
        // ApplyChangeSetOperations yields no operation for it and never opens or commits the
        // child.
        return new TreeTransformation.DelegatingTreeTransformation<>(EmptyIterator.instance());
    }
}
