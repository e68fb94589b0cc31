/*
 * Queue error that is always created with its boolean flag true and keeps the original cause.
 */
package com.meltarix.portal.core.exception;

import com.meltarix.portal.commands.QueueException;

/** An attachment's cached file is gone, so the mail cannot be built any more. */
public class CachedFilesMissingException extends QueueException {
    public CachedFilesMissingException(String message, Throwable cause) {
        super(message, true, cause);
    }
}
