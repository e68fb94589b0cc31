/*
 * Adapts RequestFlow to Retrofit. The subclass builds a Call for the token, which is executed
 * synchronously, and the status code comes from the Response.
 */
package com.meltarix.portal.android.lib.requestflow;

import com.meltarix.portal.android.lib.util.Io;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * An authorized Retrofit call; see {@link RequestFlow} for the steps.
 */
public abstract class RetrofitRequestFlow<T> extends RequestFlow<Response<T>> {

    public RetrofitRequestFlow(LoginSession loginSession, AccessTokenProvider accessTokenProvider) {
        super(loginSession, accessTokenProvider);
    }

    /** The call to send with the given access token. */
    public abstract Call<T> request(String accessToken);

    @Override
    Response<T> send(String accessToken) throws IOException {
        // A new Call is built for each attempt, because a Retrofit Call can be executed only once.
        return request(accessToken).execute();
    }

    @Override
    int code(Response<T> response) {
        return response.code();
    }

    @Override
    void discard(Response<T> response) {
        // Only the error body is closed, since a 401 response carries its content there.
        Io.closeQuietly(response.errorBody());
    }
}
