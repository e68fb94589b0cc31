/*
 * On restore, the queue calls mapOperationDataClass, deserializes the row's bytes as that class,
 * and then calls createOperation. An OperationQueueException or IllegalArgumentException from any
 * of these steps drops the stored row.
 */
package com.meltarix.portal.android.mail.operationqueue;

import com.meltarix.portal.android.mail.operationqueue.persistence.OperationStoreEntity;

/**
 * Rebuilds stored operations: mapOperationDataClass names the payload class of an entry, then
 * createOperation builds the operation from the restored payload.
 */
public abstract class OperationFactory {
    public abstract Operation<? extends OperationData> createOperation(OperationStoreEntity operationStoreEntity,
                                                                      OperationData operationData);

    public abstract Class<? extends OperationData> mapOperationDataClass(OperationStoreEntity operationStoreEntity);
}
