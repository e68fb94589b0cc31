/*
 * Wraps a child directory's change set as a TreeTransformation that yields at most one operation.
 * That operation opens the child's subtree editor, drains the change set's own transformation into
 * it, then commits with the stored version and optional callback. The change set's transformation
 * is created lazily and shared between this iterator and the operation. As a result, the inner
 * operations are consumed when the returned operation runs, not when it is fetched.
 */
package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import org.dmfs.iterators.AbstractBaseIterator;

import java.util.NoSuchElementException;

/**
 * Applies the change set of a child directory: opens the child's editor, applies each operation of the change set and
 * commits the child with the given version. A change set without operations yields nothing.
 */
public final class ApplyChangeSetOperations<T> extends AbstractBaseIterator<TreeOperation<T>> implements TreeTransformation<T>
{
    private final ChangeSet<?> changeSet;
    private final String version;
    private final OnCommitCallback<?> callback;
    /**
     * Created on the first hasNext call. The returned operation iterates this same instance, so
     * its elements can be applied only once.
     */
    private TreeTransformation<?> transformation;
    /**
     * Set once the single operation has been handed out. After that, hasNext is false even though
     * the inner transformation keeps its elements until the operation runs.
     */
    private boolean done;

    public ApplyChangeSetOperations(ChangeSet<?> changeSet, String version)
    {
        this(changeSet, version, null);
    }

    public ApplyChangeSetOperations(ChangeSet<?> changeSet, String version, OnCommitCallback<?> callback)
    {
        this.changeSet = changeSet;
        this.version = version;
        this.callback = callback;
    }

    @Override
    public boolean hasNext()
    {
        if (transformation == null)
        {
            transformation = changeSet.treeTransformation();
        }
        // Example: for a change set without operations, transformation.hasNext() is false. This
        // method is then false from the start, so no subtree editor is opened and nothing is
        // committed.
        return !done && transformation.hasNext();
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public TreeOperation<T> next()
    {
        if (!hasNext())
        {
            throw new NoSuchElementException();
        }
        done = true;
        return editor -> {
            // The raw types let the operations of an unknown child type be applied to the child
            // editor without a compile-time type match.
            TreeEditor subtreeEditor = editor.subtreeEditor(changeSet.id());
            while (transformation.hasNext())
            {
                ((TreeOperation) transformation.next()).apply(subtreeEditor);
            }
            // Runs only after every inner operation has been applied to the subtree editor. A null
            // callback from the two-argument constructor is passed through as is.
            subtreeEditor.commit(version, (OnCommitCallback) callback);
        };
    }
}
