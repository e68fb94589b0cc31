/*
 * Checked exception for an operation that fails before sending; the second constructor keeps the
 * underlying cause for the stack trace.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.exceptions;

/**
 * An operation could not get ready to be sent (e.g. a local file is missing).
 */
public class PrepareOperationException extends Exception {

    public PrepareOperationException(String message) {
        super(message);
    }

    public PrepareOperationException(String message, Throwable cause) {
        super(message, cause);
    }
}
