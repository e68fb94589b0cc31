/*
 * Contract for a blocking task that returns a value or throws CommandException; RxCommandExecutor
 * wraps it in an Observable.
 */
package com.meltarix.portal.android.lib.commands;

/**
 * A unit of blocking work with a result, run through {@link RxCommandExecutor}.
 *
 * @param <T> type of the result
 */
public interface Command<T> {
    T doCommand() throws CommandException;
}
