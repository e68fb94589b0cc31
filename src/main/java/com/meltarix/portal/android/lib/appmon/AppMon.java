/*
 * Sends monitoring events over HTTP without blocking the caller. sendEvent resolves the event's
 * channel against the configured base URI and serialises the event with toJson. It then posts the
 * result through OkHttp's async queue. A failed call is only logged, and a response is closed
 * without reading it, so events are fire-and-forget. Instances come from Builder, since the
 * constructor is package-private.
 */
package com.meltarix.portal.android.lib.appmon;

import android.content.Context;

import com.meltarix.portal.android.lib.appmon.events.AppMonEvent;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * App monitoring: each event is posted as one JSON object (app, event name, time, the default tags and the event's
 * fields) to the event's channel below the configured base address, in the background.
 */
public class AppMon {

    private static final MediaType JSON = MediaType.get("application/json; charset=UTF-8");

    private final AppMonConfiguration configuration;
    private final OkHttpClient okHttpClient;

    AppMon(AppMonConfiguration configuration, OkHttpClient okHttpClient) {
        this.configuration = configuration;
        this.okHttpClient = okHttpClient;
    }

    public void sendEvent(AppMonEvent event) {
        // URI.resolve follows relative-reference rules. A base path "/api/" with channel "events"
        // posts to "/api/events", but a base path "/api" without the trailing slash gives
        // "/events".
        Request request = new Request.Builder()
                .url(configuration.getBaseUri().resolve(event.getChannel(configuration)).toString())
                .post(RequestBody.create(JSON, toJson(event).toString()))
                .build();
        // enqueue returns at once, and the callbacks run on OkHttp's threads, never on the
        // caller's.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.w(e, "AppMon event %s not sent", event.getName());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing releases the connection. The status and body are ignored, so a server
                // error response goes unnoticed.
                response.close();
            }
        });
    }

    /**
     * Keys are written in the order app, event, timestamp, default tags, event fields. A tag or
     * field with an existing key therefore replaces the earlier value; for example, a "duration"
     * field overwrites a "duration" tag. The timestamp is the wall clock in milliseconds when
     * sendEvent is called.
     */
    JSONObject toJson(AppMonEvent event) {
        JSONObject json = new JSONObject();
        try {
            json.put("app", configuration.getAppName());
            json.put("event", event.getName());
            json.put("timestamp", System.currentTimeMillis());
            for (Map.Entry<String, String> tag : configuration.getDefaultTags().entrySet()) {
                json.put(tag.getKey(), tag.getValue());
            }
            for (Map.Entry<String, Object> field : event.getFields().entrySet()) {
                json.put(field.getKey(), field.getValue());
            }
        } catch (JSONException e) {
            // JSONObject.put rejects a null key or a non-finite number such as NaN. That error
            // reaches sendEvent's caller as an unchecked exception.
            throw new IllegalArgumentException("Event not serializable: " + event.getName(), e);
        }
        return json;
    }

    public static class Builder {

        public AppMon build(Context context, AppMonConfiguration configuration, OkHttpClient okHttpClient) {
            return new AppMon(configuration, okHttpClient);
        }
    }
}
