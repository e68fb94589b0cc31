package com.meltarix.portal.database.providers;

/**
 * Thrown when code asks for an attachment provider that this app does not offer.
 */
public class AttachmentProviderInvocationException extends RuntimeException {

    public AttachmentProviderInvocationException(final String method) {
        super(method + " is not available in this app");
    }
}
