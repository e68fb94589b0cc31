/*
 * Turns a PUT response into a Response: handleResponse wraps this handler, whose response field
 * holds the response passed to the constructor, in a WrappedResponse.
 */
package com.meltarix.davsync.davclient.http.responsehandlers;

import com.meltarix.davsync.davclient.model.webdav.Response;

import org.dmfs.httpessentials.client.HttpResponse;
import org.dmfs.httpessentials.client.HttpResponseHandler;

/**
 * Gives a plain HTTP response (of a PUT) as a {@link Response}, with the ETag header as getetag property.
 */
public final class ResponseHttpResponseHandler implements HttpResponseHandler<Response>
{
    /**
     * Package-visible, so WrappedResponse in the same package can reach it.
     */
    final HttpResponse response;

    public ResponseHttpResponseHandler(HttpResponse response)
    {
        this.response = response;
    }

    @Override
    public Response handleResponse(HttpResponse response)
    {
        return new WrappedResponse(this);
    }
}
