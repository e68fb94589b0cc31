/*
 * Builds a password grant form with the username, the password and the device name; FormGrant.add
 * leaves out any of them that is null.
 */
package com.meltarix.portal.android.lib.oauth2.grants;

import org.dmfs.oauth2.client.OAuth2Client;
import org.dmfs.oauth2.client.OAuth2Scope;

/**
 * Resource owner password grant that also names the device the token is for.
 */
public final class TokenGrant extends FormGrant {

    public TokenGrant(OAuth2Client client, CharSequence username, CharSequence password, OAuth2Scope scope,
                      String deviceName) {
        // The grant type "password" and the scope come first in the form.
        super(client, scope, "password");
        add("username", username);
        add("password", password);
        add("device_name", deviceName);
    }
}
