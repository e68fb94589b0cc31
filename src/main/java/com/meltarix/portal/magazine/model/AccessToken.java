/*
 * Immutable holder of one header value; MagazineAccessTokenProvider creates it with the "Bearer "
 * prefix already applied.
 */
package com.meltarix.portal.magazine.model;

/**
 * The value of the Authorization header the magazine web app is loaded with.
 */
public class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
