/*
 * A tree operation whose apply leaves the editor untouched, so a transformation can hold a step
 * for nodes that need no change.
 */
package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.model.TreeEditor;
import com.meltarix.davsync.syncframework.model.TreeOperation;

/**
 * A {@link TreeOperation} that changes nothing, e.g. for nodes that are equal on both sides.
 */
public final class NoOpTreeOperation<T> implements TreeOperation<T>
{
    public NoOpTreeOperation()
    {
    }

    /**
     * Takes both nodes and ignores them, so it fits where an operation is built from a left and a
     * right node.
     */
    public NoOpTreeOperation(Object left, Object right)
    {
    }

    @Override
    public void apply(TreeEditor<T> editor)
    {
    }
}
