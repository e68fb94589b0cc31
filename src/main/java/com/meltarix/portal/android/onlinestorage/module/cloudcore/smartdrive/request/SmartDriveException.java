/*
 * Exception carrying an ErrorType and a flag saying whether another attempt may follow.
 * Constructors take the type directly, infer it from a wrapped cause, or copy another instance
 * with a new flag. Static helpers map an HTTP status, or a server error name, to a type.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request;

/**
 * Failure of an online-storage request, classified by its ErrorType.
 */
public class SmartDriveException extends Exception {

    private final ErrorType type;

    /**
     * False only when the copy constructor is given false; every other constructor sets true.
     */
    private final boolean attemptAllowed;

    /**
     * Uses the type's value text as the message.
     */
    public SmartDriveException(ErrorType type) {
        this(type, type.value());
    }

    public SmartDriveException(ErrorType type, String message) {
        super(message);
        this.type = type;
        this.attemptAllowed = true;
    }

    public SmartDriveException(ErrorType type, Throwable cause) {
        super(type.value(), cause);
        this.type = type;
        this.attemptAllowed = true;
    }

    /**
     * Wraps a cause; a wrapped SmartDriveException keeps its type, anything else is UNKNOWN.
     */
    public SmartDriveException(String message, Throwable cause) {
        super(message, cause);
        this.type = cause instanceof SmartDriveException ? ((SmartDriveException) cause).getType() : ErrorType.UNKNOWN;
        this.attemptAllowed = true;
    }

    /**
     * Copies the given exception and records whether another attempt (e.g. an upload retry) may
     * follow.
     */
    public SmartDriveException(SmartDriveException smartDriveException, boolean isAttemptAllowed) {
        // Message and cause are copied, but the stack trace is new, since this object is created
        // here.
        super(smartDriveException.getMessage(), smartDriveException.getCause());
        this.type = smartDriveException.getType();
        this.attemptAllowed = isAttemptAllowed;
    }

    public ErrorType getType() {
        return type;
    }

    /**
     * Returns the same field as getType.
     */
    public ErrorType getErrorType() {
        return type;
    }

    public boolean isAttemptAllowed() {
        return attemptAllowed;
    }

    /**
     * Maps the HTTP status of one failed part of a multi-part answer, and the error name the server
     * put in it, to an exception.
     */
    public static SmartDriveException createFromMultiPartResponseWhenHeadersUnknown(Integer statusCode, String message,
                                                                                 String serverErrorType) {
        ErrorType type = ErrorType.fromString(serverErrorType);
        if (type == null) {
            type = fromHttpStatus(statusCode == null ? 0 : statusCode);
        }
        return new SmartDriveException(type, message);
    }

    /**
     * Unlisted codes fall to default: 500, 504 or anything else at 500 or above gives
     * GENERAL_NETWORK_SERVER_ERROR, and anything lower, including 0, 200 or 418, gives
     * NETWORK_RESPONSE_UNKNOWN_ERROR.
     */
    public static ErrorType fromHttpStatus(int statusCode) {
        switch (statusCode) {
            case 400:
                return ErrorType.NETWORK_RESPONSE_BAD_REQUEST;
            case 401:
                return ErrorType.NETWORK_RESPONSE_UNAUTHORIZED;
            case 403:
                return ErrorType.NETWORK_RESPONSE_FORBIDDEN;
            case 404:
                return ErrorType.NETWORK_RESPONSE_NOT_FOUND;
            case 409:
                return ErrorType.NETWORK_RESPONSE_CONFLICT;
            case 412:
                return ErrorType.NETWORK_RESPONSE_PRECONDITION_FAILED;
            case 414:
                return ErrorType.GENERAL_REQUEST_URI_TOO_LONG;
            case 423:
                return ErrorType.NETWORK_RESPONSE_LOCKED;
            case 429:
                return ErrorType.NETWORK_RESPONSE_TOO_MANY_REQUESTS;
            case 501:
                return ErrorType.NETWORK_RESPONSE_NOT_IMPLEMENTED;
            case 502:
                return ErrorType.NETWORK_RESPONSE_BAD_GATEWAY;
            case 503:
                return ErrorType.GENERAL_NETWORK_SERVICE_UNAVAILABLE;
            case 507:
                return ErrorType.NETWORK_RESPONSE_INSUFFICIENT_STORAGE;
            default:
                return statusCode >= 500 ? ErrorType.GENERAL_NETWORK_SERVER_ERROR : ErrorType.NETWORK_RESPONSE_UNKNOWN_ERROR;
        }
    }

    @Override
    public String toString() {
        return "SmartDriveException{" + type + ": " + getMessage() + '}';
    }
}
