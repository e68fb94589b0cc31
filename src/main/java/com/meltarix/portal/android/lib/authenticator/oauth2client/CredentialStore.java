package com.meltarix.portal.android.lib.authenticator.oauth2client;

/**
 * Source of the OAuth2 client configuration (see {@link JsonOAuth2ClientFactoryFactory} for its form).
 */
public interface CredentialStore {

    /** @return the configuration JSON, empty if it cannot be read */
    String provideCredentialJson();
}
