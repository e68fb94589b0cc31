/*
 * Built by OperationStore.loadAll from one row and read by the queue when restoring. The byte
 * array is stored and returned as is, without a copy.
 */
package com.meltarix.portal.android.mail.operationqueue.persistence;

import com.meltarix.portal.android.mail.operationqueue.OperationType;

/**
 * One stored row of a queue: its id (queue order), its type and the serialized payload.
 */
public final class OperationStoreEntity {
    private final long id;
    private final OperationType operationType;
    private final byte[] data;

    public OperationStoreEntity(long id, OperationType operationType, byte[] data) {
        this.id = id;
        this.operationType = operationType;
        this.data = data;
    }

    public long getId() {
        return id;
    }

    public OperationType getOperationType() {
        return operationType;
    }

    public byte[] getData() {
        return data;
    }
}
