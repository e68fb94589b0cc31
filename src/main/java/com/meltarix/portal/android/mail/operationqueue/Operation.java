/*
 * The queue stores only getData, in serialized form. After a restart an OperationFactory rebuilds
 * the operation from that data, and preQueueStep is not run again. If preQueueStep throws,
 * addToQueue fails and nothing is stored.
 */
package com.meltarix.portal.android.mail.operationqueue;

/**
 * One unit of work of an OperationQueue. preQueueStep runs once when the operation is added (the
 * optimistic local change), onExecute runs on the queue's worker until it no longer asks for a
 * retry, and onError is told about every FAILED or RETRY result.
 */
public abstract class Operation<T extends OperationData> {
    private final T data;

    protected Operation(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public abstract OperationType getType();

    public abstract void preQueueStep() throws Exception;

    public abstract OperationResult onExecute() throws Exception;

    public abstract void onError(OperationResult operationResult);
}
