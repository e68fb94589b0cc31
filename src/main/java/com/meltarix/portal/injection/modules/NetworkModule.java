/*
 * Dagger module that builds OkHttp clients from one base builder configuration and gathers the
 * interceptors added to them. provideBaseOkHttpBuilder receives the multibound Set<Interceptor>,
 * which this module fills with a RequestsInterceptor and an empty contribution. The two client
 * providers build from the builder it returns.
 */
package com.meltarix.portal.injection.modules;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.meltarix.portal.android.lib.rest.RequestsInterceptor;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.Provides;
import dagger.multibindings.ElementsIntoSet;
import dagger.multibindings.IntoSet;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

@dagger.Module
@SuppressLint("LogNotTimber")
public class NetworkModule {

    private static final int OKHTTP_DEFAULT_TIMEOUT = 32; // Seconds

    @Provides
    MailCommunicatorProvider provideMailCommunicatorProvider() {
        return new MailCommunicatorProvider();
    }

    @Provides
    OkHttpClient provideOkHttpClient(OkHttpClient.Builder builder) {
        return builder.build();
    }

    @Provides
    OkHttpClient provideNonRedirectOkHttpClient(OkHttpClient.Builder builder) {
        // The builder binding is unscoped, so this client gets a fresh builder, and disabling
        // redirects leaves the other client untouched.
        return builder.followRedirects(false).build();
    }

    @Provides
    OkHttpClient.Builder provideBaseOkHttpBuilder(final Set<Interceptor> interceptors) {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // HTTP/1.1 only; the pool keeps up to 5 idle connections alive for 5 minutes, and each
        // timeout is 32 seconds.
        builder.protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .connectionPool(new ConnectionPool(5, 5, TimeUnit.MINUTES))
                .writeTimeout(OKHTTP_DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(OKHTTP_DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(OKHTTP_DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
        return builder;
    }

    @Provides
    @IntoSet
    Interceptor provideHeaderInterceptor(Context context) {
        return new RequestsInterceptor(context);
    }

    @Provides
    @ElementsIntoSet
    Set<Interceptor> provideHttpLoggingInterceptor() {
        // Contributes no elements but still takes part in the set binding.
        return Collections.emptySet();
    }

    private static void logHttpMessage(String message) {
        Log.v("HttpLogger", message);
    }

}
