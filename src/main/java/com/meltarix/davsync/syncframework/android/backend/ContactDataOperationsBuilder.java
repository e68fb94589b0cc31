/*
 * Gathers delete and put calls for a raw contact's data, then hands them all out together through
 * batchOperations.
 */
package com.meltarix.davsync.syncframework.android.backend;

import com.meltarix.davsync.syncframework.android.provideroperations.OperationsBatch;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;

/**
 * Collects entity changes of a raw contact as provider operations.
 */
public interface ContactDataOperationsBuilder
{
    void delete(Id<?> id);

    void put(Entity<?> entity);

    OperationsBatch batchOperations();
}
