/*
 * Carries the outcome of a queued RestFS operation: the operation itself, plus the exception when
 * it failed. Success means only that no exception is held.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.event;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractRestFSOperation;

/**
 * Posted on the event bus when a queued operation has run, with the error if it failed.
 */
public class OperationFinishedEvent {

    private final AbstractRestFSOperation operation;

    private final Exception error;

    public OperationFinishedEvent(AbstractRestFSOperation operation, Exception error) {
        this.operation = operation;
        this.error = error;
    }

    /**
     * Both factories just call the constructor; createFailure with a null error gives an event
     * that isSuccessful reports as a success.
     */
    public static OperationFinishedEvent createSuccess(AbstractRestFSOperation operation) {
        return new OperationFinishedEvent(operation, null);
    }

    public static OperationFinishedEvent createFailure(AbstractRestFSOperation operation, Exception error) {
        return new OperationFinishedEvent(operation, error);
    }

    /**
     * Decided only by a null error, never by anything in the operation.
     */
    public boolean isSuccessful() {
        return error == null;
    }

    public Exception getError() {
        return error;
    }

    public AbstractRestFSOperation getOperation() {
        return operation;
    }
}
