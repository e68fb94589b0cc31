/*
 * Base for requests that carry the RestFS token. Subclasses build and send the call in
 * performRequest, and execute wraps it with one retry after a 401, dropping the token of the
 * session's RestFS scope in between.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request;

import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.requestflow.AccessTokenProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveLoginSession;

import java.io.IOException;

import okhttp3.Response;

/**
 * A request sent with the RestFS token: on 401 the token is dropped and the request is sent once
 * more with a fresh one.
 */
public abstract class AuthenticatedRequest {

    private final SmartDriveLoginSession loginSession;

    private final AccessTokenProvider accessTokenProvider;

    protected AuthenticatedRequest(SmartDriveLoginSession loginSession, AccessTokenProvider accessTokenProvider) {
        this.loginSession = loginSession;
        this.accessTokenProvider = accessTokenProvider;
    }

    public abstract Response performRequest() throws IOException, RequestException;

    /**
     * Retries at most once: if the second call also returns 401, that response is returned as is.
     * The first response is closed before the retry so its connection is released. performRequest
     * runs twice, so it must build a new call each time.
     */
    public Response execute() throws RequestException, IOException {
        Response response = performRequest();
        if (response.code() == 401) {
            response.close();
            accessTokenProvider.invalidateTokenOfScope(loginSession.getRestFsScope());
            response = performRequest();
        }
        return response;
    }
}
