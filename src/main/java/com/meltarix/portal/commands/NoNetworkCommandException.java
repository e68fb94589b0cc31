/*
 * Both constructors pass false, so this failure is never permanent; the second one also keeps the
 * underlying cause.
 */
package com.meltarix.portal.commands;

/** The server could not be reached; worth retrying once the device is online. */
public class NoNetworkCommandException extends QueueException {
    public NoNetworkCommandException(String message) {
        super(message, false);
    }

    public NoNetworkCommandException(String message, Throwable cause) {
        super(message, false, cause);
    }
}
