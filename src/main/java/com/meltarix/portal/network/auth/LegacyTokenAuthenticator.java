/*
 * OkHttp calls authenticate on a 401. It returns either a copy of the failed request carrying the
 * login token header, or null, which makes OkHttp hand the 401 response back to the caller.
 */
package com.meltarix.portal.network.auth;

import android.content.Context;

import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

import okhttp3.Authenticator;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Answers a 401 of a legacy-token account once with the account's UAS login token; a request
 * that already carried the token is not repeated.
 */
public class LegacyTokenAuthenticator implements Authenticator {

    @Inject
    Context context;

    @Inject
    OkHttpClient okHttpClient;

    private final LoginTokenProvider loginTokenProvider;

    public LegacyTokenAuthenticator(LoginTokenProvider loginTokenProvider) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.loginTokenProvider = loginTokenProvider;
    }

    @Override
    public Request authenticate(Route route, Response response) {
        String token = loginTokenProvider.getLoginToken();
        String header = "UAS " + token;
        // Compares with the header actually sent, so the retry happens once: if "UAS abc" already
        // failed, the second 401 returns null instead of looping. A null token also stops here.
        if (token == null || header.equals(response.request().header("Authorization"))) {
            return null;
        }
        return response.request().newBuilder().header("Authorization", header).build();
    }
}
