/*
 * One change step applied to a TreeEditor; it can throw the same editor, remote and batch-apply
 * errors as a commit.
 */
package com.meltarix.davsync.syncframework.model;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.exceptions.EditorException;

/**
 * One step of a {@link TreeTransformation}, applied to the editor of the directory it belongs to.
 */
public interface TreeOperation<T>
{
    void apply(TreeEditor<T> editor) throws EditorException, RemoteException, OperationApplicationException;
}
