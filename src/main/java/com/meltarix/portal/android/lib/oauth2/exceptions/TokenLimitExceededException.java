/*
 * Thrown by ExceptionMapper when the description contains "Perm.TOKEN_LIMIT_EXCEEDED"; it keeps
 * the account name.
 */
package com.meltarix.portal.android.lib.oauth2.exceptions;

/**
 * The account has too many tokens.
 */
public class TokenLimitExceededException extends OAuth2LoginException {

    public TokenLimitExceededException(String message, String accountName, Throwable cause) {
        super(message, accountName, cause);
    }
}
