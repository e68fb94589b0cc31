/*
 * Builds the form for an authorization_code token request: the code, the redirect address, the
 * PKCE verifier and the client id. These come on top of the grant type and scope that FormGrant
 * adds first.
 */
package com.meltarix.portal.android.lib.oauth2.grants;

import org.dmfs.oauth2.client.OAuth2Client;
import org.dmfs.oauth2.client.OAuth2Scope;

/**
 * Authorization code grant with PKCE: exchanges the code and its verifier for tokens.
 */
public final class AuthCodeGrant extends FormGrant {

    public AuthCodeGrant(OAuth2Client client, String authorizationCode, String redirectUri, OAuth2Scope scope,
                         String codeVerifier, String clientId) {
        super(client, scope, "authorization_code");
        // add skips any null argument, so that field is simply not sent.
        add("code", authorizationCode);
        add("redirect_uri", redirectUri);
        add("code_verifier", codeVerifier);
        add("client_id", clientId);
    }
}
