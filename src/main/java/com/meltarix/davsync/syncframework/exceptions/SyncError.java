/*
 * Unchecked, with a message and optional cause; Required throws it, and SyncAdapter records it as
 * a database error.
 */
package com.meltarix.davsync.syncframework.exceptions;

/**
 * An unchecked error that ends a sync.
 */
public class SyncError extends RuntimeException
{
    public SyncError(String message)
    {
        super(message);
    }

    public SyncError(String message, Throwable cause)
    {
        super(message, cause);
    }
}
