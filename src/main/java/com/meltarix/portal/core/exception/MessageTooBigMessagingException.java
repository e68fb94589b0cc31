/*
 * Messaging failure that is always marked permanent and carries a message but no cause.
 */
package com.meltarix.portal.core.exception;

/** The mail is larger than the account may send. */
public class MessageTooBigMessagingException extends MessagingException {
    public MessageTooBigMessagingException(String message) {
        super(message, true);
    }
}
