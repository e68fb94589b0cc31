/*
 * Represents the changes of a directory that was deleted, as a transformation whose only operation
 * deletes the directory on the editor it is applied to.
 */
package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import org.dmfs.iterators.SingletonIterator;

/**
 * The {@link ChangeSet} of a directory that was deleted: its editor deletes it.
 */
public final class DeletedChangeSet<T> implements ChangeSet<T>
{
    private final Id<T> id;
    private final String version;

    public DeletedChangeSet(Id<T> id, String version)
    {
        this.id = id;
        this.version = version;
    }

    @Override
    public Id<T> id()
    {
        return id;
    }

    @Override
    public TreeTransformation<T> treeTransformation()
    {
        // The single operation only calls delete. Committing is left to the caller;
        // ApplyChangeSetOperations, for example, commits the subtree editor after running it.
        return new TreeTransformation.DelegatingTreeTransformation<>(new SingletonIterator<TreeOperation<T>>(editor -> editor.delete()));
    }
}
