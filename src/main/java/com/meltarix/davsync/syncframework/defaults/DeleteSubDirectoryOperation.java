/*
 * Deletes one sub-directory of the edited directory. It opens that sub-directory's own editor,
 * marks it deleted and commits right away, so the deletion does not wait for the parent's commit.
 */
package com.meltarix.davsync.syncframework.defaults;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;
import com.meltarix.davsync.syncframework.model.TreeOperation;

/**
 * Deletes a sub-directory of the edited directory and commits that deletion.
 */
public final class DeleteSubDirectoryOperation<T, V> implements TreeOperation<T>
{
    private final Id<V> id;
    /**
     * Null when built with the one-argument constructor; it is passed to commit unchanged.
     */
    private final OnCommitCallback<V> callback;

    public DeleteSubDirectoryOperation(Id<V> id)
    {
        this(id, null);
    }

    public DeleteSubDirectoryOperation(Id<V> id, OnCommitCallback<V> callback)
    {
        this.id = id;
        this.callback = callback;
    }

    @Override
    public void apply(TreeEditor<T> editor) throws EditorException, RemoteException, OperationApplicationException
    {
        TreeEditor<V> subtreeEditor = editor.subtreeEditor(id);
        // Marks the deletion on the subtree editor; the commit on the next line is what completes
        // it.
        subtreeEditor.delete();
        // Commits with a null version, together with the optional callback.
        subtreeEditor.commit(null, callback);
    }
}
