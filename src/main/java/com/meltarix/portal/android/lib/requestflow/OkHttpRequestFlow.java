/*
 * Adapts RequestFlow to raw OkHttp responses. Subclasses build and send the request with the
 * token, and the status code is read from the response. A refused 401 response is closed quietly
 * before the retry.
 */
package com.meltarix.portal.android.lib.requestflow;

import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.util.Io;

import java.io.IOException;

import okhttp3.Response;

/**
 * An authorized OkHttp request; see {@link RequestFlow} for the steps. The caller closes the response.
 */
public abstract class OkHttpRequestFlow extends RequestFlow<Response> {

    public OkHttpRequestFlow(LoginSession loginSession, AccessTokenProvider accessTokenProvider) {
        super(loginSession, accessTokenProvider);
    }

    /** Sends the request with the given access token. */
    public abstract Response request(String accessToken) throws RequestException, IOException;

    @Override
    Response send(String accessToken) throws IOException, RequestException {
        return request(accessToken);
    }

    @Override
    int code(Response response) {
        return response.code();
    }

    @Override
    void discard(Response response) {
        // Closing releases the first 401 response before the second attempt replaces it.
        Io.closeQuietly(response);
    }
}
