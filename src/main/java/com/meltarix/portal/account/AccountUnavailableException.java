/*
 * Unchecked; it carries only a message, with no cause.
 */
package com.meltarix.portal.account;

/**
 * Thrown when an operation needs an account that is not (or no longer) stored.
 */
public class AccountUnavailableException extends RuntimeException {

    public AccountUnavailableException(final String message) {
        super(message);
    }
}
