/*
 * A refusal for a full mailbox, with a fixed message and the same true flag as its siblings.
 */
package com.meltarix.portal.core.restmail;

import com.meltarix.portal.core.exception.MessagingException;

/** The server refused the mail: the mailbox is full. Retrying does not help. */
public class QuotaExceededException extends MessagingException {
    public QuotaExceededException() {
        super("the mailbox is full", true);
    }
}
