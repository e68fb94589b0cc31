/*
 * Wraps a failed request and keeps the inner exception both as the standard cause and through
 * getInnerException.
 */
package com.meltarix.portal.android.lib;

/**
 * A request could not be done; the inner exception tells why (an IOException, a LoginException, ...).
 */
public class RequestException extends Exception {

    private final Exception innerException;

    /**
     * No inner exception is given, so getInnerException returns null.
     */
    public RequestException(String message) {
        this(message, null);
    }

    public RequestException(Exception innerException) {
        // The message is copied from the inner exception, or left null when there is none.
        this(innerException == null ? null : innerException.getMessage(), innerException);
    }

    public RequestException(String message, Exception innerException) {
        super(message, innerException);
        this.innerException = innerException;
    }

    public Exception getInnerException() {
        return innerException;
    }
}
