/*
 * Unchecked, so callers need not declare it; only a message explains the failure.
 */
package com.meltarix.portal.account;

/**
 * Thrown when the Android account of a mail account cannot be registered with AccountManager.
 */
public class AccountCreationException extends RuntimeException {

    public AccountCreationException(final String message) {
        super(message);
    }
}
