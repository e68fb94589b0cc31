/*
 * Builds a fresh PrematureOAuth2AuthState for each request from the shared credentials store, the
 * target URI and the fallback state; the HTTP method is not used.
 */
package com.meltarix.davsync.davclient.http.auth;

import org.dmfs.httpessentials.HttpMethod;
import org.dmfs.httpessentials.executors.authorizing.AuthState;
import org.dmfs.httpessentials.executors.authorizing.AuthStrategy;
import org.dmfs.oauth2.client.OAuth2AccessToken;

import java.net.URI;

/**
 * Sends the OAuth2 access token of the store with every request; a refused token is invalidated and replaced once.
 */
public final class OAuth2AuthStrategy implements AuthStrategy
{
    private final InvalidatingCredentialsStore<OAuth2AccessToken> credentialsStore;

    public OAuth2AuthStrategy(InvalidatingCredentialsStore<OAuth2AccessToken> credentialsStore)
    {
        this.credentialsStore = credentialsStore;
    }

    @Override
    public AuthState authState(HttpMethod method, URI uri, AuthState fallback)
    {
        // A new state object per call, so nothing carries from one request to the next except what
        // the store itself keeps.
        return new PrematureOAuth2AuthState(credentialsStore, uri, fallback);
    }
}
