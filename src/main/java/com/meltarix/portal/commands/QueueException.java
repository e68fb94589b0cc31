/*
 * Adds to CommandException one boolean fixed at construction; subclasses pass a constant, for
 * example NoNetworkCommandException false and InvalidTokenException true.
 */
package com.meltarix.portal.commands;

import com.meltarix.portal.android.lib.commands.CommandException;

/**
 * A command failure that tells the queue whether trying again can help: a permanent failure is
 * dropped, any other one is retried.
 */
public class QueueException extends CommandException {
    /**
     * Final, so the verdict cannot change while the command waits in the queue.
     */
    private final boolean permanentFailure;

    public QueueException(String message, boolean permanentFailure) {
        super(message);
        this.permanentFailure = permanentFailure;
    }

    public QueueException(String message, boolean permanentFailure, Throwable cause) {
        super(message, cause);
        this.permanentFailure = permanentFailure;
    }

    public boolean isPermanentFailure() {
        return permanentFailure;
    }
}
