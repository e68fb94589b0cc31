/*
 * A CommandException subtype that carries only a message, so callers can catch the folder-limit
 * case apart from other command failures.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.android.lib.commands.CommandException;

/** The mailbox already has as many folders as it may have. */
public class FolderQuotaExceededException extends CommandException {
    public FolderQuotaExceededException(String message) {
        super(message);
    }
}
