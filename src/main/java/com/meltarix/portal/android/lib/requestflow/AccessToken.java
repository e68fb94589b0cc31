/*
 * Pairs a token string with its expiry time in epoch milliseconds, both set once; nothing here
 * checks whether the token has expired.
 */
package com.meltarix.portal.android.lib.requestflow;

/**
 * An access token with the time it expires.
 */
public class AccessToken {

    private final String token;
    private final long expiryTime;

    /**
     * @param expiryTime milliseconds since the epoch
     */
    public AccessToken(String token, long expiryTime) {
        this.token = token;
        this.expiryTime = expiryTime;
    }

    public String getToken() {
        return token;
    }

    public long getExpiryTime() {
        return expiryTime;
    }
}
