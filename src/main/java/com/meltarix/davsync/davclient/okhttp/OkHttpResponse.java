/*
 * Presents an OkHttp response through the http-essentials HttpResponse interface. Status, headers
 * and body are read from the wrapped response on each call, and header lookups parse the raw
 * header text with the header type that was asked for. The request URI is kept separately, because
 * the URL OkHttp finally fetched can differ from it after redirects.
 */
package com.meltarix.davsync.davclient.okhttp;

import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.httpessentials.client.HttpResponse;
import org.dmfs.httpessentials.client.HttpResponseEntity;
import org.dmfs.httpessentials.headers.Header;
import org.dmfs.httpessentials.headers.HeaderType;
import org.dmfs.httpessentials.headers.Headers;
import org.dmfs.httpessentials.headers.ListHeaderType;
import org.dmfs.httpessentials.headers.SingletonHeaderType;
import org.dmfs.httpessentials.status.SimpleHttpStatus;

import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Response;

/**
 * An OkHttp response as {@link HttpResponse}.
 */
final class OkHttpResponse implements HttpResponse
{
    private final Response response;
    private final URI requestUri;

    OkHttpResponse(Response response, URI requestUri)
    {
        this.response = response;
        this.requestUri = requestUri;
    }

    @Override
    public HttpStatus status()
    {
        // Builds a new status object from the code and reason phrase on every call.
        return new SimpleHttpStatus(response.code(), response.message());
    }

    @Override
    public Headers headers()
    {
        return new Headers()
        {
            @Override
            public boolean contains(HeaderType<?> headerType)
            {
                // OkHttp matches header names case-insensitively and returns null when a header is
                // absent.
                return response.header(headerType.name()) != null;
            }

            @Override
            public <T> Header<T> header(SingletonHeaderType<T> headerType)
            {
                // OkHttp's header() returns the last value when a header repeats; an absent header
                // passes null to the parser.
                return headerType.entityFromString(response.header(headerType.name()));
            }

            @Override
            public <T> Header<List<T>> header(ListHeaderType<T> headerType)
            {
                // Repeated headers are joined with commas, so "Allow: GET" and "Allow: PUT" parse
                // like "Allow: GET,PUT".
                return headerType.entityFromString(String.join(",", response.headers(headerType.name())));
            }

            @Override
            public <T> Headers withHeader(Header<T> header)
            {
                // The headers view is read-only, so both modifiers throw.
                throw new UnsupportedOperationException("Response headers can't be changed");
            }

            @Override
            public <T> Headers withoutHeaderType(HeaderType<T> headerType)
            {
                throw new UnsupportedOperationException("Response headers can't be changed");
            }

            @Override
            public Iterator<Header<?>> iterator()
            {
                // Iteration always yields nothing; headers can be reached only through lookups by
                // type.
                return new ArrayList<Header<?>>().iterator();
            }
        };
    }

    @Override
    public HttpResponseEntity responseEntity()
    {
        // Every call wraps the same OkHttp body, whose content can be read only once.
        return new OkHttpResponseEntity(response.body());
    }

    @Override
    public URI requestUri()
    {
        return requestUri;
    }

    @Override
    public URI responseUri()
    {
        // The URL of the last request OkHttp sent, which after a redirect is the redirect target
        // rather than requestUri.
        return response.request().url().uri();
    }
}
