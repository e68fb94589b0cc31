/*
 * A sending refusal for a refused recipient, built with a fixed message and the same true flag as
 * the other refusal exceptions.
 */
package com.meltarix.portal.core.restmail;

import com.meltarix.portal.core.exception.MessagingException;

/** The server refused the mail: a recipient address was refused. Retrying does not help. */
public class InvalidAddressException extends MessagingException {
    public InvalidAddressException() {
        super("a recipient address was refused", true);
    }
}
