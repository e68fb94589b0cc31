/*
 * Stamps each outgoing OkHttp request with the app's identity headers, leaving any value a call
 * already set untouched.
 */
package com.meltarix.portal.android.lib.rest;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the app's User-Agent and X-UI-APP headers to every request that does not set them itself.
 */
public class RequestsInterceptor implements Interceptor {

    private final HeaderProvider headerProvider;

    public RequestsInterceptor(Context context) {
        // One provider per interceptor, so the version is read once for the client's lifetime.
        headerProvider = new HeaderProvider(context);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // Checking first lets a per-call header win; Builder.header would otherwise replace it.
        if (request.header("User-Agent") == null) {
            builder.header("User-Agent", headerProvider.getUserAgent());
        }
        if (request.header("X-UI-APP") == null) {
            builder.header("X-UI-APP", headerProvider.getXuiAppHeader());
        }
        return chain.proceed(builder.build());
    }
}
