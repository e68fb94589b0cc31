/*
 * Thrown by ExceptionMapper for "Perm.USE_AUTHORIZATION_CODE_GRANT"; it also carries the trimmed
 * text that follows the marker's colon.
 */
package com.meltarix.portal.android.lib.oauth2.exceptions;

/**
 * The account must sign in with the authorization code grant (e.g. two-factor sign-in) at the given brand.
 */
public class UseAuthorizationCodeGrantException extends OAuth2LoginException {

    /**
     * Null when the description had no colon after the marker.
     */
    private final String eueBrand;

    public UseAuthorizationCodeGrantException(String message, String accountName, String eueBrand, Throwable cause) {
        super(message, accountName, cause);
        this.eueBrand = eueBrand;
    }

    public String getEueBrand() {
        return eueBrand;
    }
}
