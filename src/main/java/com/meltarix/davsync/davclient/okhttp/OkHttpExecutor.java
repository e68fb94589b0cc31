/*
 * Runs httpessentials requests through OkHttp. It copies the request's headers, URL, method and
 * entity into an OkHttp request, executes it synchronously, wraps the result in an OkHttpResponse
 * and returns whatever the request's own response handler makes of it. One client is built per
 * executor and reused for every call.
 */
package com.meltarix.davsync.davclient.okhttp;

import java.io.IOException;
import java.net.URI;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.dmfs.httpessentials.HttpMethod;
import org.dmfs.httpessentials.client.HttpRequest;
import org.dmfs.httpessentials.client.HttpRequestExecutor;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.httpessentials.headers.Header;

public final class OkHttpExecutor implements HttpRequestExecutor {

    private final OkHttpClient client;

    public OkHttpExecutor() {
        // The client speaks only HTTP/1.1 and does not follow redirects, so any 3xx response
        // reaches the request's response handler unchanged. Reads and writes each time out after
        // 60 seconds.
        client = new OkHttpClient.Builder()
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .followRedirects(false)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    @Override
    public <T> T execute(URI target, HttpRequest<T> request) throws IOException, ProtocolError, ProtocolException {
        Request.Builder requestBuilder = new Request.Builder();
        for (Header header : request.headers()) {
            // append the system's http agent to the user agent header
            if ("user-agent".equalsIgnoreCase(header.type().name())){
                // A header named "user-agent" in any letter case gets the JVM's http.agent
                // property appended after a single space. For example, "davsync/1" becomes
                // "davsync/1 Dalvik/2.1.0".
                requestBuilder.addHeader(header.type().name(),
                        String.format("%s %s", header.toString(), System.getProperty("http.agent")));
            } else {
                requestBuilder.addHeader(header.type().name(), header.toString());
            }
        }

        requestBuilder.url(target.toURL());

        HttpMethod method = request.method();

        RequestBody body = null;
        // OkHttp rejects a body on methods such as GET, so a body is only built when the method
        // allows a payload. Otherwise null is passed.
        if (method.supportsRequestPayload()) {
            body = new OkHttpRequestBody(request.requestEntity());
        }
        requestBuilder.method(method.verb(), body);

        // The call blocks until headers arrive. The target URI is passed along with the response
        // so it can be reported as the response's origin.
        OkHttpResponse response = new OkHttpResponse(client.newCall(requestBuilder.build()).execute(), target);
        return request.responseHandler(response).handleResponse(response);
    }
}
