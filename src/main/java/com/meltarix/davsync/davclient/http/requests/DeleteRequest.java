/*
 * Describes a conditional DELETE. The ETag goes into If-Match and no body is sent. Any 2xx yields
 * true, and every other status goes to FailResponseHandler. With a concrete ETag the server
 * refuses with 412 if the resource changed since it was read, and that refusal takes the failing
 * path.
 */
package com.meltarix.davsync.davclient.http.requests;

import com.meltarix.davsync.davclient.DavHeaders;

import org.dmfs.httpessentials.HttpMethod;
import org.dmfs.httpessentials.client.HttpRequest;
import org.dmfs.httpessentials.client.HttpRequestEntity;
import org.dmfs.httpessentials.client.HttpResponse;
import org.dmfs.httpessentials.client.HttpResponseHandler;
import org.dmfs.httpessentials.entities.EmptyHttpRequestEntity;
import org.dmfs.httpessentials.headers.Headers;
import org.dmfs.httpessentials.headers.SingletonHeaders;
import org.dmfs.httpessentials.responsehandlers.FailResponseHandler;
import org.dmfs.httpessentials.responsehandlers.TrivialResponseHandler;

/**
 * A DELETE of the resource if it matches the given ETag ("*" for any).
 */
public final class DeleteRequest implements HttpRequest<Boolean>
{
    private final String etag;

    public DeleteRequest(String etag)
    {
        this.etag = etag;
    }

    @Override
    public HttpMethod method()
    {
        return HttpMethod.DELETE;
    }

    @Override
    public Headers headers()
    {
        return new SingletonHeaders(DavHeaders.IF_MATCH.entity(etag));
    }

    @Override
    public HttpRequestEntity requestEntity()
    {
        return EmptyHttpRequestEntity.INSTANCE;
    }

    @Override
    public HttpResponseHandler<Boolean> responseHandler(HttpResponse response)
    {
        // The result is never false: success gives true, and failure goes through
        // FailResponseHandler instead.
        return response.status().isSuccess() ? new TrivialResponseHandler<>(true) : FailResponseHandler.getInstance();
    }
}
