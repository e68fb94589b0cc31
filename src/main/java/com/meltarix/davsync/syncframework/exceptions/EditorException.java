/*
 * Checked exception with a message and optional cause; editor commits, transactions and tree
 * operations declare it.
 */
package com.meltarix.davsync.syncframework.exceptions;

/**
 * Changes could not be committed.
 */
public class EditorException extends Exception
{
    public EditorException(String message)
    {
        super(message);
    }

    public EditorException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
