/*
 * Builds a token-exchange request form: the legacy token as the subject token, its type, and the
 * device name. These come on top of the grant type and scope added by FormGrant.
 */
package com.meltarix.portal.android.lib.oauth2.grants;

import org.dmfs.oauth2.client.OAuth2Client;
import org.dmfs.oauth2.client.OAuth2Scope;

/**
 * Exchanges a legacy session token of the given type (e.g. "mobile") for OAuth2 tokens.
 */
public final class LegacyTokenExchangeGrant extends FormGrant {

    public LegacyTokenExchangeGrant(OAuth2Client client, String tokenType, String legacyToken, OAuth2Scope scope,
                                    String deviceName) {
        super(client, scope, "urn:ietf:params:oauth:grant-type:token-exchange");
        add("subject_token", legacyToken);
        add("subject_token_type", tokenType);
        // A null device name, like any null value, is left out of the form.
        add("device_name", deviceName);
    }
}
