/*
 * Fetches a one-time token in two blocking steps. First, AccountManager supplies the account's
 * access token for the configured scope. Then an OkHttp POST goes to the login address, with that
 * token in the Authorization header and the service id as form field "service". The trimmed
 * response body is returned, and every failure along the way is wrapped in RequestException.
 */
package com.meltarix.portal.android.lib.ott;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;

import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.rest.RequestsInterceptor;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Gets a one-time token for a web service: the account's access token for the scope is posted with the service id
 * to the login address, whose answer body is the token.
 */
public class OneTimeTokenProvider {

    private final Context context;
    private final Account account;
    private final String loginUrl;
    private final String serviceId;
    private final String scope;

    public OneTimeTokenProvider(Context context, Account account, String loginUrl, String serviceId, String scope) {
        // Keeps the application context rather than the caller's, so an Activity passed in is not
        // held.
        this.context = context.getApplicationContext();
        this.account = account;
        this.loginUrl = loginUrl;
        this.serviceId = serviceId;
        this.scope = scope;
    }

    /**
     * Blocking; must not run on the main thread. Any failure comes as a RequestException.
     */
    public String createOneTimeToken() throws RequestException {
        final String accessToken;
        try {
            // With the notify flag set to true, AccountManager shows a notification and returns
            // null instead of prompting when authentication fails.
            accessToken = AccountManager.get(context).blockingGetAuthToken(account, scope, true);
        } catch (IOException | AuthenticatorException | OperationCanceledException e) {
            throw new RequestException("No access token for " + scope, e);
        }
        // Covers the null that AccountManager returns when it could not authenticate.
        if (accessToken == null) {
            throw new RequestException("No access token for " + scope);
        }
        // The access token goes into the header as is; no prefix is added here.
        Request request = new Request.Builder()
                .url(loginUrl)
                .header("Authorization", accessToken)
                .post(new FormBody.Builder().add("service", serviceId).build())
                .build();
        // A new client is built for every call, and RequestsInterceptor is added to each request
        // it sends.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new RequestsInterceptor(context)).build();
        // try-with-resources closes the response on every path, including the early throws below.
        try (Response response = client.newCall(request).execute()) {
            // A status outside 2xx or a missing body becomes an IOException, so the single catch
            // below wraps it with the rest.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("One-time token request failed: " + response.code());
            }
            String token = response.body().string().trim();
            // A body of only whitespace trims to empty and is rejected as well.
            if (token.isEmpty()) {
                throw new IOException("Empty one-time token");
            }
            return token;
        } catch (IOException e) {
            throw new RequestException("One-time token request failed", e);
        }
    }
}
