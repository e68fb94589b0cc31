/*
 * Turns the JSON answer of a batch request into a map from HTTP status to the mail URIs that got
 * that status. The body is parsed as a tree, each entry of "result" is filed under its status, and
 * the body is always closed afterwards.
 */
package com.meltarix.portal.commands.mail.rest;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Reads the answer of a batch update, {"result":[{"mailURI":"…","status":404}, …]}, into the
 * mail URIs per HTTP status.
 */
public class MailBatchResponseHandler {

    public Map<Integer, List<String>> handleResponseBody(ResponseBody body) throws IOException {
        Map<Integer, List<String>> byStatus = new HashMap<>();
        try {
            // path() returns a missing node instead of null when "result" is absent, and iterating
            // it yields nothing, so such an answer gives an empty map.
            JsonNode result = new ObjectMapper().readTree(body.byteStream()).path("result");
            for (JsonNode entry : result) {
                // An entry without a status counts as 200. For example, entries with 404, 404 and
                // no status give {404: [first, second], 200: [third]}.
                int status = entry.path("status").asInt(200);
                List<String> uris = byStatus.get(status);
                if (uris == null) {
                    uris = new ArrayList<>();
                    byStatus.put(status, uris);
                }
                uris.add(entry.path("mailURI").asText());
            }
        } finally {
            // Closed in finally so the body is released even when parsing throws.
            body.close();
        }
        return byStatus;
    }
}
