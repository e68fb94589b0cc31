/*
 * Sends a PUT that replaces an existing resource only while the server's entity tag still equals
 * currentEtag, streaming the new data and yielding the tag the server reports afterwards. The
 * If-Match header ties the write to that known version; success is 200 or 204, and any other
 * status goes to the fail handler.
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

public final class UpdateRequest implements HttpRequest<String> {

    /**
     * With no ETag header in the reply, the fixed quoted constant is returned, so the caller still
     * gets a non-null tag for the next update.
     */
    private static final HttpResponseHandler<String> PUT_RESPONSE_HANDLER = response -> {
        final Headers headers = response.headers();
        if (!headers.contains(DavHeaders.ETAG)) {
            return "\"com.example.fake-etag\"";
        }

        return headers.header(DavHeaders.ETAG).value();
    };

    private final StreamableContent data;
    private final String currentEtag;

    public UpdateRequest(StreamableContent data, String currentEtag) {
        this.data = data;
        this.currentEtag = currentEtag;
    }

    @Override
    public HttpMethod method() {
        return HttpMethod.PUT;
    }

    @Override
    public Headers headers() {
        // currentEtag is sent unchanged, so it must keep the quoted form the server gave, as
        // returned by the response handlers here.
        return new SingletonHeaders(DavHeaders.IF_MATCH.entity(currentEtag));
    }

    @Override
    public HttpRequestEntity requestEntity() {
        return new StreamableRequestEntity(data);
    }

    @Override
    public HttpResponseHandler<String> responseHandler(HttpResponse response) {
        HttpStatus status = response.status();
        // 201 Created is treated as a failure here, as is any status such as 412 that the server
        // sends when the tag no longer matches.
        if (!HttpStatus.OK.equals(status) && !HttpStatus.NO_CONTENT.equals(status)) {
            return FailResponseHandler.getInstance();
        }

        return PUT_RESPONSE_HANDLER;
    }
}
