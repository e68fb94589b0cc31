/*
 * Obtains a mobile context for a token-signed account by issuing one blocking GET to the UAS host,
 * with the token in the Authorization header, and parsing the reply with MobileContextParser. The
 * constructor asks the application component to inject the OkHttp client before storing the
 * provider, so createSession works right after construction. A missing token or host, or a 401 or
 * 403 reply, surfaces as LoginException; every other failure surfaces as RequestException.
 */
package com.meltarix.portal.network.auth;

import com.meltarix.android.loginlogic.R;
import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.mobilecontext.MobileContext;
import com.meltarix.portal.android.lib.mobilecontext.MobileContextParser;
import com.meltarix.portal.injection.ComponentProvider;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Session of an account that still signs in with its legacy login token: the mobile context is
 * fetched from the brand's UAS host with that token.
 */
public class UasAuthenticator {

    @Inject
    OkHttpClient okHttpClient;

    private final LoginTokenProvider loginTokenProvider;

    public UasAuthenticator(LoginTokenProvider loginTokenProvider) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.loginTokenProvider = loginTokenProvider;
    }

    public MobileContext createSession() throws LoginException, RequestException {
        String loginToken = loginTokenProvider.getLoginToken();
        String uasHost = loginTokenProvider.getUasHost();
        if (loginToken == null || uasHost == null) {
            // Checked before any network I/O; token and host are read once, so later changes in
            // the provider don't affect this call.
            throw new LoginException(new IllegalStateException("no logintoken"), 0, 20);
        }
        // The path comes from a string resource, and the URL is host, slash, path: host h with
        // path p gives h/p.
        String path = ComponentProvider.getApplicationComponent().getApplicationContext().getString(R.string.mobile_context_path);
        Request request = new Request.Builder()
                .url(uasHost + "/" + path)
                .header("Authorization", "UAS " + loginToken)
                .build();
        // try-with-resources closes the response on every exit, including the LoginException
        // thrown inside.
        try (Response response = okHttpClient.newCall(request).execute()) {
            // Auth rejections are split from other HTTP errors so callers can tell a bad token
            // from a failed request.
            if (response.code() == 401 || response.code() == 403) {
                throw new LoginException(new IllegalAccessException("Unauthorized"), 0, 20);
            }
            if (!response.isSuccessful() || response.body() == null) {
                throw new RequestException("UAS session failed with " + response.code(), new IOException("HTTP " + response.code()));
            }
            return new MobileContextParser().parse(response.body().string());
        } catch (IOException e) {
            throw new RequestException("UAS session failed", e);
        }
    }
}
