/*
 * The id is the row id the store returned on insert or loaded on restore. The queue passes it to
 * store.delete once the node is done.
 */
package com.meltarix.portal.android.mail.operationqueue.graph;

import com.meltarix.portal.android.mail.operationqueue.Operation;
import com.meltarix.portal.android.mail.operationqueue.OperationData;

/**
 * The operation of a node and its store id; a smaller id was queued earlier.
 */
public final class NodeParams {
    private final long id;
    private final Operation<? extends OperationData> operation;

    public NodeParams(long id, Operation<? extends OperationData> operation) {
        this.id = id;
        this.operation = operation;
    }

    public long getId() {
        return id;
    }

    public Operation<? extends OperationData> getOperation() {
        return operation;
    }
}
