/*
 * Checked failure of queueing, storing, serializing or restoring an operation; the cause, when
 * set, tells why.
 */
package com.meltarix.portal.android.mail.operationqueue;

public class OperationQueueException extends Exception {
    public OperationQueueException(String message) {
        super(message);
    }

    public OperationQueueException(String message, Throwable cause) {
        super(message, cause);
    }
}
