/*
 * A sending refusal when the account may not send, built with a fixed message and the refusal
 * exceptions' shared true flag.
 */
package com.meltarix.portal.core.restmail;

import com.meltarix.portal.core.exception.MessagingException;

/** The server refused the mail: sending is locked for the account. Retrying does not help. */
public class MailSendLockedException extends MessagingException {
    public MailSendLockedException() {
        super("sending is locked for the account", true);
    }
}
