/*
 * Builds one OAuth2Authenticator per brand by pairing that brand's OAuth2 client factory with the
 * shared injected OkHttpClient.
 */
package com.meltarix.portal.commands.login.authcodegrant;

import android.content.Context;

import com.meltarix.portal.android.lib.authenticator.oauth2client.JsonOAuth2ClientFactoryFactory;
import com.meltarix.portal.android.lib.oauth2.OAuth2Authenticator;
import com.meltarix.portal.authenticator.OAuthCredentialStore;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

/** The OAuth2 client of a brand. */
public class OAuth2AuthenticatorFactory {
    private final OkHttpClient okHttpClient;
    private final Context context;

    @Inject
    public OAuth2AuthenticatorFactory(OkHttpClient okHttpClient, Context context) {
        this.okHttpClient = okHttpClient;
        this.context = context;
    }

    /**
     * Every call builds a new OAuthCredentialStore and a new JsonOAuth2ClientFactoryFactory to
     * look up the brand's client factory; only the OkHttpClient is reused between calls.
     */
    public OAuth2Authenticator create(String brand) {
        return new OAuth2Authenticator(new JsonOAuth2ClientFactoryFactory(new OAuthCredentialStore()).oAuth2ClientFactory(brand),
                okHttpClient);
    }
}
