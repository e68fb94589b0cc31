/*
 * Lists a raw contact's data entities by Id and looks them up, and also reports changes since the
 * last sync. Changed entities are reported by Id, but removed ones only by HashId.
 */
package com.meltarix.davsync.syncframework.android.backend;

import com.meltarix.davsync.syncframework.android.provideroperations.OperationsBatch;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;

import java.util.Iterator;

/**
 * The entities of a raw contact (its data rows), with what changed since the last sync.
 */
public interface ContactData extends Iterable<Id<?>>
{
    <T> Entity<T> entity(Id<T> id);

    <T> boolean contains(Id<T> id);

    /**
     * Operations that mark the current data as synced.
     */
    OperationsBatch acknowledgeOperations();

    /**
     * Ids of entities changed since the last sync.
     */
    Iterator<Id<?>> modifiedIds();

    /**
     * Hashes of entities removed since the last sync.
     */
    Iterator<HashId> deletedHashIds();

    /**
     * Starts collecting changes to this contact's data as provider operations.
     */
    ContactDataOperationsBuilder patchBuilder();
}
