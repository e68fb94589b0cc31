/*
 * Base checked exception for refused sign-ins; it stores the account name alongside the message
 * and the protocol error that caused it.
 */
package com.meltarix.portal.android.lib.oauth2.exceptions;

/**
 * The sign-in server refused the sign-in for a known reason; subclasses tell which.
 */
public class OAuth2LoginException extends Exception {

    private final String accountName;

    public OAuth2LoginException(String message, String accountName, Throwable cause) {
        super(message, cause);
        this.accountName = accountName;
    }

    public String getAccountName() {
        return accountName;
    }
}
