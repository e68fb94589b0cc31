/*
 * Copies an OkHttp response's headers into a HashMap keyed by name as sent; a null response yields
 * an empty map.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Response;

/**
 * Response headers as a map; for repeated names the last value wins.
 */
public final class HttpHeaderHelper {

    private HttpHeaderHelper() {
    }

    public static Map<String, String> getHeadersFromResponse(Response response) {
        Map<String, String> map = new HashMap<>();
        if (response == null) {
            return map;
        }
        Headers headers = response.headers();
        for (int i = 0; i < headers.size(); i++) {
            // Lookups are case-sensitive, because HashMap keeps each name as the server spelled
            // it.
            map.put(headers.name(i), headers.value(i));
        }
        return map;
    }
}
