/*
 * Unchecked exception with a fixed message that carries the underlying failure as its cause, so
 * callers need no throws clause.
 */
package com.meltarix.portal.authenticator;

/**
 * Thrown when the platform offers no SHA-1 digest, which hashing the legacy token needs.
 */
public class NoSha1SupportException extends RuntimeException {

    public NoSha1SupportException(final Throwable cause) {
        super("SHA-1 is not available", cause);
    }
}
