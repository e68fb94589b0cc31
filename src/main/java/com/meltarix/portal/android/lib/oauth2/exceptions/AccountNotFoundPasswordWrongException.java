/*
 * Thrown by ExceptionMapper for an "invalid_grant" error whose description matches none of the
 * specific markers.
 */
package com.meltarix.portal.android.lib.oauth2.exceptions;

/**
 * No such account, or the password is wrong.
 */
public class AccountNotFoundPasswordWrongException extends OAuth2LoginException {

    public AccountNotFoundPasswordWrongException(String message, String accountName, Throwable cause) {
        super(message, accountName, cause);
    }
}
