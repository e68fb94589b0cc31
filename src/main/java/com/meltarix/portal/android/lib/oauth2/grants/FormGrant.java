/*
 * Collects form parameters in the order they are added, then hands them to the OAuth2 client with
 * the scope when a token is requested. The base constructor adds the grant type and the scope
 * first. Subclasses then add their own fields in their constructors.
 */
package com.meltarix.portal.android.lib.oauth2.grants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.dmfs.httpessentials.client.HttpRequestExecutor;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.jems.pair.Pair;
import org.dmfs.jems.pair.elementary.ValuePair;
import org.dmfs.oauth2.client.OAuth2AccessToken;
import org.dmfs.oauth2.client.OAuth2Client;
import org.dmfs.oauth2.client.OAuth2Grant;
import org.dmfs.oauth2.client.OAuth2Scope;
import org.dmfs.oauth2.client.http.requests.AbstractAccessTokenRequest;

/**
 * A grant that posts form parameters to the client's token endpoint; the scope is sent when it is not empty.
 */
abstract class FormGrant implements OAuth2Grant {

    private final OAuth2Client client;
    private final OAuth2Scope scope;
    /**
     * Kept in the order add was called, which starts with grant_type and then scope.
     */
    private final List<Pair<CharSequence, CharSequence>> parameters = new ArrayList<>();

    FormGrant(OAuth2Client client, OAuth2Scope scope, String grantType) {
        this.client = client;
        this.scope = scope;
        add("grant_type", grantType);
        if (!scope.isEmpty()) {
            add("scope", scope.toString());
        }
    }

    final void add(String name, CharSequence value) {
        // Null values are dropped, so subclasses can pass optional fields without checking them.
        if (value != null) {
            parameters.add(new ValuePair<>(name, value));
        }
    }

    @Override
    public OAuth2AccessToken accessToken(HttpRequestExecutor executor) throws IOException, ProtocolError, ProtocolException {
        // The empty braces create an anonymous subclass of AbstractAccessTokenRequest, which
        // carries the scope and the collected parameters.
        return client.accessToken(new AbstractAccessTokenRequest(scope, parameters) {
        }, executor);
    }
}
