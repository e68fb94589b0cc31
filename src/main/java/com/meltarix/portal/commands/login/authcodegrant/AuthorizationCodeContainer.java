/*
 * An immutable value that parseRedirect builds only from a redirect whose state matched, then
 * passed on to login.
 */
package com.meltarix.portal.commands.login.authcodegrant;

/**
 * What the authorization-code redirect brought back: the code and the account it is for.
 */
public class AuthorizationCodeContainer {
    private final String email;
    private final String eueBrand;
    private final String authorizationCode;
    /**
     * Holds the expected URI given to parseRedirect, not the full redirect that was received.
     */
    private final String redirectUri;

    public AuthorizationCodeContainer(String email, String eueBrand, String authorizationCode, String redirectUri) {
        this.email = email;
        this.eueBrand = eueBrand;
        this.authorizationCode = authorizationCode;
        this.redirectUri = redirectUri;
    }

    public String getEmail() {
        return email;
    }

    public String getEueBrand() {
        return eueBrand;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    @Override
    public String toString() {
        // Leaves out the code and the redirect URI, so logging the container never prints the
        // code.
        return "AuthorizationCodeContainer{email=" + email + ", brand=" + eueBrand + "}";
    }
}
