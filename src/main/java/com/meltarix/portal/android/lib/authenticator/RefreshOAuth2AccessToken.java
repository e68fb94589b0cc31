/*
 * Wraps a stored refresh token and its scope in the dmfs OAuth2AccessToken interface, so the token
 * can be passed to a refresh grant. Only hasRefreshToken, refreshToken and scope return values.
 * Every access-token property throws ProtocolException, so the object must be exchanged by a
 * refresh before it can be used for requests. A null refresh token is accepted at construction and
 * fails only when refreshToken is read.
 */
package com.meltarix.portal.android.lib.authenticator;

import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.elementary.Absent;
import org.dmfs.oauth2.client.OAuth2AccessToken;
import org.dmfs.oauth2.client.OAuth2Scope;
import org.dmfs.rfc5545.DateTime;

/**
 * A stored refresh token in the shape of an access token, so it can be handed to a token refresh grant. It has no
 * access token of its own.
 */
public final class RefreshOAuth2AccessToken implements OAuth2AccessToken {

    private final String refreshToken;
    private final OAuth2Scope scope;

    public RefreshOAuth2AccessToken(String refreshToken, OAuth2Scope scope) {
        this.refreshToken = refreshToken;
        this.scope = scope;
    }

    /**
     * Always throws, so this object can never be sent as a bearer token.
     */
    @Override
    public CharSequence accessToken() throws ProtocolException {
        throw new ProtocolException("A refresh token holds no access token");
    }

    @Override
    public CharSequence tokenType() throws ProtocolException {
        throw new ProtocolException("A refresh token holds no token type");
    }

    @Override
    public boolean hasRefreshToken() {
        return refreshToken != null;
    }

    @Override
    public CharSequence refreshToken() throws ProtocolException {
        if (refreshToken == null) {
            throw new ProtocolException("No refresh token");
        }
        return refreshToken;
    }

    @Override
    public DateTime expirationDate() throws ProtocolException {
        throw new ProtocolException("A refresh token holds no expiration date");
    }

    @Override
    public OAuth2Scope scope() {
        return scope;
    }

    @Override
    public Optional<CharSequence> extraParameter(String parameterName) {
        // No extra parameters are ever reported.
        return Absent.absent();
    }
}
