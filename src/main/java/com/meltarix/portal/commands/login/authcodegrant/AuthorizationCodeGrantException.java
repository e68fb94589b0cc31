/*
 * Thrown by parseRedirect; getError() returns the redirect's own error code or one of the local
 * constants.
 */
package com.meltarix.portal.commands.login.authcodegrant;

/**
 * The authorization-code redirect could not be used. error is the OAuth2 error code of the
 * redirect ("access_denied", …) or one of the local codes below.
 */
public class AuthorizationCodeGrantException extends Exception {
    /**
     * INVALID_REDIRECT is used for a null redirect or a wrong prefix; INVALID_STATE for a missing
     * code or state, or a nonce that does not match.
     */
    public static final String INVALID_REDIRECT = "invalid_redirect";
    public static final String INVALID_STATE = "invalid_state";

    private final String error;

    public AuthorizationCodeGrantException(String error) {
        super("Authorization code grant failed: " + error);
        this.error = error;
    }

    public String getError() {
        return error;
    }

    /** A new grant can help unless the user refused access. */
    public boolean isRetryPossible() {
        // Every other code, including both local ones, counts as retryable.
        return !"access_denied".equals(error);
    }
}
