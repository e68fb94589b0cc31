/*
 * Gathers deletions and puts for one directory, hands out editors for subdirectories and writes
 * everything in one commit along with a new version.
 */
package com.meltarix.davsync.syncframework.model;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.exceptions.EditorException;

/**
 * Collects changes of a directory; they take effect on {@link #commit(String, OnCommitCallback)}.
 */
public interface TreeEditor<T>
{
    void delete();

    <V> void deleteEntity(Id<V> id);

    /**
     * Deletes by hash, for entities known only through the HashId kept in stored state.
     */
    void deleteEntity(HashId id);

    <V> void putEntity(Entity<V> entity);

    <V> TreeEditor<V> subtreeEditor(Id<V> id);

    void commit(String version, OnCommitCallback<T> callback) throws EditorException, RemoteException, OperationApplicationException;
}
