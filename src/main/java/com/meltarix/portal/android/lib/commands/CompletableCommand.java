/*
 * Contract for a blocking task that has no result and may throw CommandException.
 */
package com.meltarix.portal.android.lib.commands;

/**
 * A unit of blocking work without a result, run through {@link RxCommandExecutor}.
 */
public interface CompletableCommand {
    void doCommand() throws CommandException;
}
