/*
 * A refusal because the mail is gone on the server, built with a fixed message and the shared true
 * flag.
 */
package com.meltarix.portal.core.restmail;

import com.meltarix.portal.core.exception.MessagingException;

/** The server refused the mail: the mail no longer exists on the server. Retrying does not help. */
public class MessageNotFoundException extends MessagingException {
    public MessageNotFoundException() {
        super("the mail no longer exists on the server", true);
    }
}
