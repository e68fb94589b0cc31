/*
 * Checked exception carrying only a message, so callers must catch or declare it.
 */
package com.meltarix.davsync.syncframework.exceptions;

/**
 * A row or property holds content the sync doesn't handle.
 */
public class UnsupportedContentException extends Exception
{
    public UnsupportedContentException(String message)
    {
        super(message);
    }
}
