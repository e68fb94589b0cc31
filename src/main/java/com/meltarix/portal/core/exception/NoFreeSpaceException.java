/*
 * Messaging failure that is always marked permanent and keeps the underlying cause.
 */
package com.meltarix.portal.core.exception;

/** The device has no storage left to write a mail or body file. */
public class NoFreeSpaceException extends MessagingException {
    public NoFreeSpaceException(String message, Throwable cause) {
        super(message, true, cause);
    }
}
