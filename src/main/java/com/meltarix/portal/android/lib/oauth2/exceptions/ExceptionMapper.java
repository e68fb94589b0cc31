/*
 * Turns a token request error into a specific OAuth2LoginException. The description is checked for
 * known markers in a fixed order, and the error code is the fallback when no marker matches.
 */
package com.meltarix.portal.android.lib.oauth2.exceptions;

import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.oauth2.client.errors.TokenRequestError;

/**
 * Turns the token endpoint's error answer into the matching {@link OAuth2LoginException}. The error description
 * names the cause: "Perm.ACCOUNT_LOCKED", "Perm.IP_BLOCKED", "Perm.TOKEN_LIMIT_EXCEEDED",
 * "Perm.USE_AUTHORIZATION_CODE_GRANT" (followed by ":" and the brand to sign in at); any other "invalid_grant"
 * means the account is unknown or the password wrong.
 */
public class ExceptionMapper {

    /**
     * Throws the specific exception for the error; returns when the error is none of the known ones.
     */
    public void throwSpecificException(ProtocolError error, String accountName) throws OAuth2LoginException {
        // Any other protocol error makes the method return without throwing, so the caller must
        // deal with it.
        if (!(error instanceof TokenRequestError)) {
            return;
        }
        TokenRequestError tokenError = (TokenRequestError) error;
        // A missing description becomes an empty string, so the contains checks below never see
        // null.
        String description = tokenError.description() == null ? "" : tokenError.description();
        // The message is the error code, a colon and the description, for example "invalid_grant:
        // Perm.IP_BLOCKED".
        String message = tokenError.error() + ": " + description;
        // The checks run in this order, so a description that names two markers throws for the
        // first one listed here.
        if (description.contains("Perm.ACCOUNT_LOCKED")) {
            throw new AccountLockedException(message, accountName, error);
        } else if (description.contains("Perm.IP_BLOCKED")) {
            throw new IpBlockedException(message, accountName, error);
        } else if (description.contains("Perm.TOKEN_LIMIT_EXCEEDED")) {
            throw new TokenLimitExceededException(message, accountName, error);
        } else if (description.contains("Perm.USE_AUTHORIZATION_CODE_GRANT")) {
            String marker = "Perm.USE_AUTHORIZATION_CODE_GRANT:";
            int start = description.indexOf(marker);
            // Trace: for "Perm.USE_AUTHORIZATION_CODE_GRANT: abc", start is 0, the text after the
            // 34-character marker is " abc", and trimming gives "abc". Without the colon, indexOf
            // returns -1 and the brand is null.
            String brand = start >= 0 ? description.substring(start + marker.length()).trim() : null;
            throw new UseAuthorizationCodeGrantException(message, accountName, brand, error);
        } else if ("invalid_grant".equals(tokenError.error())) {
            throw new AccountNotFoundPasswordWrongException(message, accountName, error);
        }
    }
}
