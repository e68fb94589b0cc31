/*
 * Turns push subscription calls into authorized RestFS requests. SessionController supplies the
 * address and Authorization header for the account, each public method adds its body or path
 * segment and HTTP method, and execute adds the API key header, runs the call and turns any
 * non-2xx answer into an IOException. The calls are synchronous, so these methods block and must
 * not run on the Android main thread.
 */
package com.meltarix.portal.android.onlinestorage.network;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Subscribes and unsubscribes a device's push token for the pushes of an account at the RestFS
 * server.
 */
public class PushNetworkExecutor {

    private static final String PATH_SUBSCRIPTIONS = "push/subscriptions";
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    private final Context context;
    private final OkHttpClient okHttpClient;
    private final SessionController sessionController;

    public PushNetworkExecutor(Context context, OkHttpClient okHttpClient, SessionController sessionController) {
        this.context = context;
        this.okHttpClient = okHttpClient;
        this.sessionController = sessionController;
    }

    public void subscribe(AccountId accountId, String token, String urn) throws IOException {
        // The body becomes {"token":…,"urn":…}; building it with the shared mapper escapes both
        // values as JSON strings.
        ObjectNode subscription = OBJECT_MAPPER.createObjectNode();
        subscription.put("token", token);
        subscription.put("urn", urn);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                OBJECT_MAPPER.writeValueAsString(subscription));
        execute(sessionController.newAuthorizedRequest(accountId, PATH_SUBSCRIPTIONS).post(body));
    }

    public void unsubscribe(AccountId accountId, String token) throws IOException {
        Request.Builder builder = sessionController.newAuthorizedRequest(accountId, PATH_SUBSCRIPTIONS);
        // The builder is built once only to read its URL. addPathSegment encodes the token, so a
        // base ending in push/subscriptions with token abc gives push/subscriptions/abc, and the
        // DELETE goes there.
        HttpUrl url = builder.build().url().newBuilder().addPathSegment(token).build();
        execute(builder.url(url).delete());
    }

    private void execute(Request.Builder builder) throws IOException {
        // try-with-resources closes the response, which frees its connection, both on success and
        // when the exception below is thrown; isSuccessful accepts codes 200 to 299 only.
        try (Response response = okHttpClient.newCall(builder.header("X-UI-API-KEY", context.getPackageName()).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("Push subscription answered " + response.code());
            }
        }
    }
}
