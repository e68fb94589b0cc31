/*
 * A refusal for sending too many mails in a period, with a fixed message and the same true flag as
 * the other refusals.
 */
package com.meltarix.portal.core.restmail;

import com.meltarix.portal.core.exception.MessagingException;

/** The server refused the mail: the account sent more mails than allowed in the period. Retrying does not help. */
public class TooManyMailsSentException extends MessagingException {
    public TooManyMailsSentException() {
        super("the account sent more mails than allowed in the period", true);
    }
}
