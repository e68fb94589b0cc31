/*
 * Checked exception with a permanence flag that callers read to tell whether a retry can help. The
 * constructors without the flag default it to false.
 */
package com.meltarix.portal.core.exception;

/**
 * A failure while building, storing or sending a mail. A permanent failure will not go away by
 * retrying.
 */
public class MessagingException extends Exception {
    /**
     * Set once in the constructor and false unless a caller passes true.
     */
    private final boolean permanentFailure;

    public MessagingException(String message) {
        this(message, false);
    }

    public MessagingException(String message, boolean permanentFailure) {
        super(message);
        this.permanentFailure = permanentFailure;
    }

    public MessagingException(String message, Throwable cause) {
        this(message, false, cause);
    }

    public MessagingException(String message, boolean permanentFailure, Throwable cause) {
        super(message, cause);
        this.permanentFailure = permanentFailure;
    }

    public boolean isPermanentFailure() {
        return permanentFailure;
    }
}
