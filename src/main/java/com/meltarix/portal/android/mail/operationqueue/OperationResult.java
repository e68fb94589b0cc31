/*
 * The queue tells SUCCESS, FAILED and RETRY apart with instanceof. It calls onError for FAILED and
 * RETRY, and reads scheduleForInternet only from RETRY.
 */
package com.meltarix.portal.android.mail.operationqueue;

/**
 * Outcome of Operation.onExecute: SUCCESS and FAILED remove the operation from the queue, RETRY
 * keeps it for a later run (after connectivity returns when scheduleForInternet is set).
 */
public abstract class OperationResult {
    private final String message;
    private final Throwable exception;

    /**
     * Package-private, so results are built only through these nested classes or by code in this
     * package.
     */
    OperationResult(String message, Throwable exception) {
        this.message = message;
        this.exception = exception;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getException() {
        return exception;
    }

    public static final class SUCCESS extends OperationResult {
        public SUCCESS() {
            // A success carries neither a message nor an exception.
            super(null, null);
        }
    }

    public static final class FAILED extends OperationResult {
        public FAILED(String message) {
            super(message, null);
        }

        public FAILED(String message, Throwable exception) {
            super(message, exception);
        }
    }

    public static final class RETRY extends OperationResult {
        /**
         * The flags of all RETRY results in one run are combined with OR.
         */
        private final boolean scheduleForInternet;

        public RETRY(String message, Throwable exception, boolean scheduleForInternet) {
            super(message, exception);
            this.scheduleForInternet = scheduleForInternet;
        }

        public RETRY(String message) {
            // This form never waits for a connection.
            this(message, null, false);
        }

        public boolean getScheduleForInternet() {
            return scheduleForInternet;
        }
    }
}
