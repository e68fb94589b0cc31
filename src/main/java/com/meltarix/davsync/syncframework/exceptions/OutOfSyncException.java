/*
 * Unchecked exception with a message and optional cause, so it can pass through methods that
 * declare no checked exceptions.
 */
package com.meltarix.davsync.syncframework.exceptions;

/**
 * The edited node changed on its side since it was read.
 */
public class OutOfSyncException extends RuntimeException
{
    public OutOfSyncException(String message)
    {
        super(message);
    }

    public OutOfSyncException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
