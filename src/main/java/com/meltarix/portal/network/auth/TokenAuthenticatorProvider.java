/*
 * Each call creates a new LegacyTokenAuthenticator around the given provider; nothing is cached or
 * shared between calls.
 */
package com.meltarix.portal.network.auth;

/**
 * Builds the OkHttp authenticator of an account that signs in with a legacy login token.
 */
public class TokenAuthenticatorProvider {
    public LegacyTokenAuthenticator getAuthenticator(LoginTokenProvider loginTokenProvider) {
        return new LegacyTokenAuthenticator(loginTokenProvider);
    }
}
