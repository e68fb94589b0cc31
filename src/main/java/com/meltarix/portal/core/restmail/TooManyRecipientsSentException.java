/*
 * A refusal for a mail with too many recipients, with a fixed message and the true flag shared by
 * the refusal exceptions.
 */
package com.meltarix.portal.core.restmail;

import com.meltarix.portal.core.exception.MessagingException;

/** The server refused the mail: the mail has more recipients than allowed. Retrying does not help. */
public class TooManyRecipientsSentException extends MessagingException {
    public TooManyRecipientsSentException() {
        super("the mail has more recipients than allowed", true);
    }
}
