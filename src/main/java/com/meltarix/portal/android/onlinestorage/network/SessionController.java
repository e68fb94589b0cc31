/*
 * Builds the first part of a request. It looks up the account, makes sure its login session has a
 * mobile context, joins the RestFS entry point with the path, and adds the access token for the
 * RestFS scope as the Authorization header. Callers then add the method, body and extra headers.
 * Every failure, from an unknown account to a failed login, reaches the caller as an IOException.
 */
package com.meltarix.portal.android.onlinestorage.network;

import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;

import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveLoginSession;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;

import java.io.IOException;

import okhttp3.Request;

/**
 * Gives requests made outside the RestFS operations the session of an account: the RestFS
 * address from its mobile context and the access token for its RestFS scope.
 */
public class SessionController {

    private final OnlineStorageAccountManager onlineStorageAccountManager;

    public SessionController(OnlineStorageAccountManager onlineStorageAccountManager) {
        this.onlineStorageAccountManager = onlineStorageAccountManager;
    }

    /**
     * @param path a path below the RestFS address, e.g. "quota/increase"
     * @return a request builder for the path with the account's authorization
     */
    public Request.Builder newAuthorizedRequest(AccountId accountId, String path) throws IOException {
        OnlineStorageAccount account = onlineStorageAccountManager.getAccount(accountId);
        if (account == null) {
            // An unknown account id fails here, before any network work.
            throw new IOException("No online storage account " + accountId);
        }
        SmartDriveLoginSession loginSession = account.getSmartDriveCommunicator().getLoginSession();
        try {
            if (!loginSession.isMobileContextAvailable()) {
                // The mobile context is fetched only when it is missing. The entry point read next
                // comes from it, so this step must come first.
                loginSession.requestMobileContext();
            }
            String base = account.getSmartDriveCommunicator().getApiEntryPoint();
            // Joins with exactly one slash: the bases x/api and x/api/ both give
            // x/api/quota/increase.
            String url = base.endsWith("/") ? base + path : base + "/" + path;
            String token = loginSession.getAccessTokenProvider().provideAccessToken(loginSession.getRestFsScope());
            // OkHttp rejects a null header value, so a missing token is sent as an empty
            // Authorization header.
            return new Request.Builder().url(url).header("Authorization", token == null ? "" : token);
        } catch (LoginException | RequestException | AuthenticatorException | OperationCanceledException e) {
            // Only these four login and request exceptions are wrapped. The cause is kept, so the
            // original failure stays in the stack trace.
            throw new IOException("No session for the account", e);
        }
    }
}
