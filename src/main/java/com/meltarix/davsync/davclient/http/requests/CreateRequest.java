/*
 * Sends a PUT that creates a resource only when nothing exists yet at the target URI, streaming
 * the content as the body and yielding the entity tag of the new resource. The If-None-Match: *
 * header makes the server refuse to overwrite an existing resource, and only a 201 Created reply
 * is read for its ETag.
 */
package com.meltarix.davsync.davclient.http.requests;

import com.meltarix.davsync.davclient.DavHeaders;
import com.meltarix.davsync.davclient.StreamableContent;
import com.meltarix.davsync.davclient.http.requestentities.StreamableRequestEntity;

import org.dmfs.httpessentials.HttpMethod;
import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.httpessentials.client.HttpRequest;
import org.dmfs.httpessentials.client.HttpRequestEntity;
import org.dmfs.httpessentials.client.HttpResponse;
import org.dmfs.httpessentials.client.HttpResponseHandler;
import org.dmfs.httpessentials.headers.Headers;
import org.dmfs.httpessentials.headers.SingletonHeaders;
import org.dmfs.httpessentials.responsehandlers.FailResponseHandler;

public final class CreateRequest implements HttpRequest<String> {
    /**
     * When the server sends no ETag header, the fixed quoted constant is returned instead, so
     * callers always get a non-null tag in quoted form.
     */
    private static final HttpResponseHandler<String> PUT_RESPONSE_HANDLER = response -> {
        final Headers headers = response.headers();
        if (!headers.contains(DavHeaders.ETAG)) {
            return "\"com.example.fake-etag\"";
        }

        return headers.header(DavHeaders.ETAG).value();
    };

    private final StreamableContent content;

    public CreateRequest(StreamableContent content) {
        this.content = content;
    }

    @Override
    public HttpMethod method() {
        return HttpMethod.PUT;
    }

    @Override
    public Headers headers() {
        // The wildcard matches any existing representation, so the PUT fails if the target already
        // exists.
        return new SingletonHeaders(DavHeaders.IF_NONE_MATCH.entity("*"));
    }

    @Override
    public HttpRequestEntity requestEntity() {
        return new StreamableRequestEntity(content);
    }

    @Override
    public HttpResponseHandler<String> responseHandler(HttpResponse response) {
        // Any other status, including 200 or 204 from a server that overwrote something, goes to
        // the fail handler.
        if (!HttpStatus.CREATED.equals(response.status())) {
            return FailResponseHandler.getInstance();
        }

        return PUT_RESPONSE_HANDLER;
    }
}
