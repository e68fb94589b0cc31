/*
 * Holds either a background task's value or the exception it failed with. Each constructor fills
 * one field and leaves the other null, so a non-null getError marks failure, while a successful
 * result may itself be null.
 */
package com.meltarix.portal.android.onlinestorage.utils;

/**
 * The outcome of a background task: its result or the exception it ended with.
 */
public class AsyncTaskResult<T> {

    private final T result;
    private final Exception error;

    public AsyncTaskResult(T result) {
        this.result = result;
        this.error = null;
    }

    public AsyncTaskResult(Exception error) {
        this.result = null;
        this.error = error;
    }

    public T getResult() {
        return result;
    }

    public Exception getError() {
        return error;
    }
}
