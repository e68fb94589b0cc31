/*
 * Always passes permanentFailure true and requires a cause, so isPermanentFailure() returns true
 * for every instance.
 */
package com.meltarix.portal.commands;

/** The account's tokens were refused; retrying does not help until the user signs in again. */
public class InvalidTokenException extends QueueException {
    public InvalidTokenException(String message, Throwable cause) {
        super(message, true, cause);
    }
}
