/*
 * One side of a sync as SyncAdapter drives it: both sides are prepared, each directory is taken,
 * the other side's change set is applied to it, then both commit.
 */
package com.meltarix.davsync.syncservice;

import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Directory;

import org.dmfs.android.syncstate.SyncState;

/**
 * One side of a sync (the server or the device) for the tree of type T.
 */
public interface SyncSource<T>
{
    /**
     * Gets the side ready; false cancels the sync.
     */
    boolean prepare(Context context, SyncState syncState, Bundle extras, SyncResult syncResult) throws Exception;

    /**
     * Writes what the transactions on {@link #directory(SyncState)} left pending.
     */
    void commit() throws Exception;

    /**
     * Read after prepare; SyncAdapter passes this directory to the other side's changeSet and
     * turns the result into transactions on it.
     */
    Directory<T> directory(SyncState syncState) throws Exception;

    /**
     * The changes on this side, relative to the opposite directory.
     */
    ChangeSet<T> changeSet(Directory<T> opposite, SyncState syncState) throws Exception;
}
