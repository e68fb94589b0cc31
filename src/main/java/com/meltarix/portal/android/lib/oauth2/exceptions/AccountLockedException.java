/*
 * Thrown by ExceptionMapper when the error description contains "Perm.ACCOUNT_LOCKED"; it carries
 * the account name.
 */
package com.meltarix.portal.android.lib.oauth2.exceptions;

/**
 * The account is locked.
 */
public class AccountLockedException extends OAuth2LoginException {

    public AccountLockedException(String message, String accountName, Throwable cause) {
        super(message, accountName, cause);
    }
}
