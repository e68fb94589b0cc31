/*
 * A two-constant enum with no fields or behaviour, compared by identity.
 */
package com.meltarix.portal.commands.mail.rest;

/** Outcome of a command on several mails: all done, or done except for some the server lacks. */
public enum CommandResult {
    SUCCESS,
    PARTIAL_SUCCESS
}
