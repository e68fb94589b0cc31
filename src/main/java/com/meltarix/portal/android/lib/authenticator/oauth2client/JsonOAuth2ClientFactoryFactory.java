/*
 * Reads the credential JSON afresh on every call and turns the chosen brand's block into an
 * OAuth2ClientFactory. Only client_id and token_endpoint are required, and every other key falls
 * back to a value derived from these or to a fixed default.
 */
package com.meltarix.portal.android.lib.authenticator.oauth2client;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the {@link OAuth2ClientFactory} of a brand from the configuration JSON of a {@link CredentialStore}: an
 * object holding one object per brand (or "default" for all others) with the keys "client_id", "client_secret",
 * "legacy_client_id", "legacy_client_secret", "token_endpoint", "authorization_endpoint", "context_endpoint" and
 * "redirect_uri".
 */
public class JsonOAuth2ClientFactoryFactory {

    private final CredentialStore credentialStore;

    public JsonOAuth2ClientFactoryFactory(CredentialStore credentialStore) {
        this.credentialStore = credentialStore;
    }

    /**
     * @throws IllegalStateException when the configuration is unreadable or names neither the brand nor a default
     */
    public OAuth2ClientFactory oAuth2ClientFactory(String brand) {
        try {
            JSONObject all = new JSONObject(credentialStore.provideCredentialJson());
            // A null brand, or one with no block of its own, falls back to "default". For example,
            // brand "x" with keys "x" and "default" present uses "x". If "default" is also
            // missing, this throws.
            JSONObject config = brand != null && all.has(brand) ? all.getJSONObject(brand) : all.getJSONObject("default");
            // The legacy id and secret copy the current ones, the authorization endpoint copies
            // the token endpoint, the secret and context endpoint become empty, and the redirect
            // uri takes the fixed urn. A missing client_id or token_endpoint throws.
            return new OAuth2ClientFactory(
                    config.getString("client_id"),
                    config.optString("client_secret", ""),
                    config.optString("legacy_client_id", config.getString("client_id")),
                    config.optString("legacy_client_secret", config.optString("client_secret", "")),
                    config.getString("token_endpoint"),
                    config.optString("authorization_endpoint", config.getString("token_endpoint")),
                    config.optString("context_endpoint", ""),
                    config.optString("redirect_uri", "urn:ietf:wg:oauth:2.0:oob"));
        } catch (JSONException e) {
            // Also reached when the store returns empty text, because parsing an empty string
            // throws JSONException.
            throw new IllegalStateException("No OAuth2 client configured for brand " + brand, e);
        }
    }
}
