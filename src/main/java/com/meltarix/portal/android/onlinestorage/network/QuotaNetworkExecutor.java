/*
 * Sends a single authorized POST to quota/increase and hands back the raw status code, leaving its
 * meaning to the caller.
 */
package com.meltarix.portal.android.onlinestorage.network;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asks the RestFS server to raise the storage quota of an account (the all-in-one offer).
 */
public class QuotaNetworkExecutor {

    private static final String PATH_INCREASE_QUOTA = "quota/increase";

    private final Context context;
    private final OkHttpClient okHttpClient;
    private final SessionController sessionController;

    public QuotaNetworkExecutor(Context context, OkHttpClient okHttpClient, SessionController sessionController) {
        this.context = context;
        this.okHttpClient = okHttpClient;
        this.sessionController = sessionController;
    }

    /**
     * @return the HTTP status of the answer
     * @throws IOException when the server could not be reached
     */
    public int increaseQuota(AccountId accountId) throws IOException {
        // A POST needs a body, so an empty JSON object is sent.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), "{}");
        try (Response response = okHttpClient.newCall(sessionController
                .newAuthorizedRequest(accountId, PATH_INCREASE_QUOTA)
                .header("X-UI-API-KEY", context.getPackageName())
                .post(body)
                .build()).execute()) {
            // Any status, 4xx and 5xx included, is returned rather than thrown. Only a failed
            // connection or a missing session raises IOException, and the response is closed once
            // its code has been read.
            return response.code();
        }
    }
}
