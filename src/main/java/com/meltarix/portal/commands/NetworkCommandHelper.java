/*
 * Inspects what a RequestException wraps and picks the matching queue exception, keeping the
 * RequestException as cause and its message after a fixed prefix.
 */
package com.meltarix.portal.commands;

import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;

import java.io.IOException;

/**
 * Turns a failed request into the command exception the queue understands: no connection is a
 * NoNetworkCommandException, a refused login an InvalidTokenException, anything else a
 * QueueException that may be retried.
 */
public final class NetworkCommandHelper {

    private NetworkCommandHelper() {
    }

    /**
     * Always throws and never returns normally.
     */
    public static void handleRequestException(RequestException e) throws CommandException {
        throw convertRequestException(e);
    }

    public static CommandException convertRequestException(RequestException e) {
        // The inner exception is preferred; the standard cause is used only when the inner
        // exception is null.
        Throwable inner = e.getInnerException() != null ? e.getInnerException() : e.getCause();
        if (inner instanceof IOException) {
            return new NoNetworkCommandException("No connection: " + e.getMessage(), e);
        }
        if (inner instanceof LoginException) {
            return new InvalidTokenException("Login refused: " + e.getMessage(), e);
        }
        // Not permanent, so the queue may retry it; a message boom becomes "Request failed: boom".
        return new QueueException("Request failed: " + e.getMessage(), false, e);
    }
}
