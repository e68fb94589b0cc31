/*
 * Posts the login name and password as a form to the account's UAS host and takes the trimmed
 * response body as the new login token. It builds a rest URI from that token, which becomes both
 * the store and the transport URI before the account is saved. HTTP and network failures become
 * LoginExceptions.
 */
package com.meltarix.portal.commands.login;

import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.injection.ComponentProvider;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.inject.Inject;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs an account that still uses a legacy login token in again at its brand's UAS with a
 * (new) password; the token the UAS hands out replaces the one in the account's store URI.
 * Refusals carry the UAS reason: 20 wrong credentials, 21 account locked.
 */
public class LegacyLoginController {
    private final Context context;
    /**
     * One client per controller instance, created with default settings.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();

    @Inject
    public LegacyLoginController(Context context) {
        this.context = context;
    }

    public void login(Account account, String loginName, String password) throws URISyntaxException, LoginException {
        Request request = new Request.Builder()
                .url(account.getUasHost() + "/login")
                .post(new FormBody.Builder().add("username", loginName).add("password", password).build())
                .build();
        try (Response response = okHttpClient.newCall(request).execute()) {
            // 423 must be checked before isSuccessful, because it is also unsuccessful and would
            // otherwise be reported as reason 20.
            if (response.code() == 423) {
                throw new LoginException(new IllegalAccessException("Perm.ACCOUNT_LOCKED"), 0, 21);
            }
            if (!response.isSuccessful() || response.body() == null) {
                throw new LoginException(new IllegalAccessException("UAS login failed " + response.code()), 0, 20);
            }
            String loginToken = response.body().string().trim();
            String storeUri = new URI("rest", loginToken, account.getEuebrand(), 80, null, null, null).toString();
            account.setStoreUri(storeUri);
            account.setTransportUri(storeUri);
            account.save(ComponentProvider.getApplicationComponent().getPreferences());
        } catch (IOException e) {
            // Network failures during the call or while reading the body are reported with code 2.
            throw new LoginException(e, 2, "UAS not reachable");
        }
    }
}
