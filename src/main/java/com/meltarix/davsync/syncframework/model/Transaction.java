/*
 * A single unit of change, written when commit is called; SyncAdapter commits them one at a time
 * in order and counts each.
 */
package com.meltarix.davsync.syncframework.model;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.exceptions.EditorException;

/**
 * One {@link TreeOperation} bound to the directory it changes.
 */
public interface Transaction<T>
{
    void commit() throws EditorException, RemoteException, OperationApplicationException;
}
