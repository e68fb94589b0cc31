/*
 * Holds one brand's OAuth2 client credentials and endpoints, and builds dmfs OAuth2 clients from
 * them on demand. oAuth2Client and legacyTokenOAuth2Client both go through client, so the two
 * clients share the authorization endpoint, the token endpoint, the redirect address and the
 * default token lifetime. They differ only in the credentials they send. The endpoint strings are
 * kept raw and turned into URIs each time a client is built.
 */
package com.meltarix.portal.android.lib.authenticator.oauth2client;

import java.net.URI;

import org.dmfs.oauth2.client.BasicOAuth2AuthorizationProvider;
import org.dmfs.oauth2.client.BasicOAuth2Client;
import org.dmfs.oauth2.client.BasicOAuth2ClientCredentials;
import org.dmfs.oauth2.client.OAuth2Client;
import org.dmfs.oauth2.client.OAuth2ClientCredentials;
import org.dmfs.rfc5545.Duration;

/**
 * The OAuth2 clients and endpoints of one brand.
 */
public class OAuth2ClientFactory {

    /** Token lifetime assumed when the server does not tell one: one hour. */
    private static final Duration DEFAULT_TTL = new Duration(1, 0, 3600);

    private final OAuth2ClientCredentials credentials;
    private final OAuth2ClientCredentials legacyCredentials;
    private final String tokenEndpoint;
    private final String authorizationEndpoint;
    private final String contextEndpoint;
    private final String redirectUri;

    public OAuth2ClientFactory(String clientId, String clientSecret, String legacyClientId, String legacyClientSecret,
                               String tokenEndpoint, String authorizationEndpoint, String contextEndpoint,
                               String redirectUri) {
        // Both credential pairs are built at once, but the addresses are not checked here, so a
        // malformed endpoint only shows up when a client is built.
        this.credentials = new BasicOAuth2ClientCredentials(clientId, clientSecret);
        this.legacyCredentials = new BasicOAuth2ClientCredentials(legacyClientId, legacyClientSecret);
        this.tokenEndpoint = tokenEndpoint;
        this.authorizationEndpoint = authorizationEndpoint;
        this.contextEndpoint = contextEndpoint;
        this.redirectUri = redirectUri;
    }

    /** Client for the password, authorization code and refresh grants. */
    public OAuth2Client oAuth2Client() {
        return client(credentials);
    }

    /** Client for exchanging a legacy session token. */
    public OAuth2Client legacyTokenOAuth2Client() {
        return client(legacyCredentials);
    }

    /**
     * Returns the main pair, never the legacy one.
     */
    public OAuth2ClientCredentials getClientCredentials() {
        return credentials;
    }

    public String tokenEndpoint() {
        return tokenEndpoint;
    }

    public String authorizationEndpoint() {
        return authorizationEndpoint;
    }

    /** Base address of the mobile context service. */
    public String contextEndpoint() {
        return contextEndpoint;
    }

    /**
     * Each call builds a new client. URI.create throws IllegalArgumentException for a malformed
     * authorization, token or redirect address.
     */
    private OAuth2Client client(OAuth2ClientCredentials clientCredentials) {
        return new BasicOAuth2Client(
                new BasicOAuth2AuthorizationProvider(URI.create(authorizationEndpoint), URI.create(tokenEndpoint), DEFAULT_TTL),
                clientCredentials,
                URI.create(redirectUri));
    }
}
