/*
 * Turns a base address into Retrofit service proxies that send through OkHttp and map bodies with
 * a Jackson mapper. Context, address and an optional client are set on the builder and applied
 * only when build is called. build first refuses plain http under the global block setting, then
 * picks the client and wires the JSON converter. Each build call yields a fresh Retrofit instance.
 */
package com.meltarix.portal.android.lib.retrofit;

import android.content.Context;
import android.net.Uri;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.meltarix.portal.android.lib.LoginLogicConfig;
import com.meltarix.portal.android.lib.json.SafeObjectMapper;
import com.meltarix.portal.android.lib.rest.RequestsInterceptor;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Builds Retrofit service interfaces for a base address. Bodies other than {@link ResponseBody} are read and
 * written as JSON.
 */
public class RetrofitServiceBuilder {

    private final Context context;
    private final String baseUrl;
    private OkHttpClient okHttpClient;

    public RetrofitServiceBuilder(Context context, String baseUrl) {
        // Keeps the application context when there is one, so a long-lived builder does not hold
        // an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    /**
     * Client to send the calls with; without one, a client adding the app's headers is built.
     */
    public RetrofitServiceBuilder setOkHttpClient(OkHttpClient okHttpClient) {
        // A supplied client is used as is, so the app headers are added only if it carries its own
        // interceptor.
        this.okHttpClient = okHttpClient;
        return this;
    }

    /**
     * @throws IllegalArgumentException for a plain http address while {@link LoginLogicConfig#isBlockHttp()} is
     *                                  on and the host is not the loopback host
     */
    public <T> T build(Class<T> service) {
        Uri uri = Uri.parse(baseUrl);
        if (LoginLogicConfig.isBlockHttp() && "http".equalsIgnoreCase(uri.getScheme()) && !isLoopback(uri.getHost())) {
            throw new IllegalArgumentException("http is blocked: " + baseUrl);
        }
        // Without a supplied client, every build call creates a separate OkHttpClient.
        OkHttpClient client = okHttpClient != null ? okHttpClient
                : new OkHttpClient.Builder().addInterceptor(new RequestsInterceptor(context)).build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(new JsonConverterFactory(new SafeObjectMapper()))
                .build()
                .create(service);
    }

    private static boolean isLoopback(String host) {
        return "localhost".equalsIgnoreCase(host) || host != null && host.startsWith("127.");
    }

    /**
     * Reads and writes bodies with Jackson.
     */
    static final class JsonConverterFactory extends Converter.Factory {

        private static final MediaType JSON = MediaType.get("application/json; charset=UTF-8");
        private final ObjectMapper mapper;

        JsonConverterFactory(ObjectMapper mapper) {
            this.mapper = mapper;
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            JavaType javaType = mapper.getTypeFactory().constructType(type);
            return body -> {
                try {
                    return mapper.readValue(body.charStream(), javaType);
                } finally {
                    // Closing in finally releases the body even when Jackson fails on malformed
                    // JSON.
                    body.close();
                }
            };
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            // Jackson writes UTF-8 bytes, matching the charset in the JSON media type.
            return value -> RequestBody.create(JSON, mapper.writeValueAsBytes(value));
        }
    }
}
