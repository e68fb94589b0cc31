/*
 * Builds and sends GET requests for one page of the user's contacts from the COMS contacts
 * service. The service address is static and shared by every instance, so setEndpoint must be
 * called before any getAllContacts. Each instance holds the user's token and the executor that
 * sends the request. getAllContacts adds the paging parameters to the address and the
 * authorization and optional ETag headers to the request. It returns the response unchanged to the
 * caller.
 */
package com.meltarix.portal.k9ui.sync.contacts.communication;

import org.dmfs.httpessentials.HttpMethod;
import org.dmfs.httpessentials.client.HttpRequest;
import org.dmfs.httpessentials.client.HttpRequestEntity;
import org.dmfs.httpessentials.client.HttpRequestExecutor;
import org.dmfs.httpessentials.client.HttpResponse;
import org.dmfs.httpessentials.client.HttpResponseHandler;
import org.dmfs.httpessentials.converters.PlainStringHeaderConverter;
import org.dmfs.httpessentials.entities.EmptyHttpRequestEntity;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.httpessentials.headers.BasicSingletonHeaderType;
import org.dmfs.httpessentials.headers.EmptyHeaders;
import org.dmfs.httpessentials.headers.Headers;
import org.dmfs.httpessentials.headers.SingletonHeaderType;

import java.io.IOException;
import java.net.URI;

/**
 * Talks to the COMS contacts REST service. Its address is a setting ({@link #setEndpoint(URI)}), the contacts of the
 * user are read page by page with the user's token.
 */
public final class ComsServerCommunicator
{
    /**
     * Both header types send a plain string value without conversion, so the token and the ETag go
     * out exactly as given.
     */
    private static final SingletonHeaderType<String> AUTHORIZATION = new BasicSingletonHeaderType<>("Authorization", new PlainStringHeaderConverter());
    private static final SingletonHeaderType<String> IF_NONE_MATCH = new BasicSingletonHeaderType<>("If-None-Match", new PlainStringHeaderConverter());

    /**
     * Volatile, so a value set on one thread is seen by requests on other threads; it stays null
     * until setEndpoint is called.
     */
    private static volatile URI endpoint;

    private final String token;
    private final HttpRequestExecutor executor;

    public ComsServerCommunicator(String token, HttpRequestExecutor executor)
    {
        this.token = token;
        this.executor = executor;
    }

    /**
     * Sets the URI of the contacts resource of the COMS service.
     */
    public static void setEndpoint(URI uri)
    {
        endpoint = uri;
    }

    /**
     * The response to a request of a page of contacts; 304 (not modified) if nothing changed since the given ETag.
     */
    public HttpResponse getAllContacts(int offset, int pageSize, String syncToken) throws IOException, ProtocolError, ProtocolException
    {
        // Read into a local once, so the null check and the URI building see the same value even
        // if setEndpoint runs at the same time.
        URI base = endpoint;
        if (base == null)
        {
            throw new IllegalStateException("No COMS endpoint configured");
        }
        // The paging parameters are added with ? when the endpoint has no query and with & when it
        // has one, for example offset=100&limit=50 asks for the third page of 50. URI.create
        // throws IllegalArgumentException if the result is not a valid URI.
        URI uri = URI.create(base + (base.getRawQuery() == null ? "?" : "&") + "offset=" + offset + "&limit=" + pageSize);
        return executor.execute(uri, new HttpRequest<HttpResponse>()
        {
            @Override
            public HttpMethod method()
            {
                return HttpMethod.GET;
            }

            @Override
            public Headers headers()
            {
                Headers headers = EmptyHeaders.INSTANCE.withHeader(AUTHORIZATION.entity("Bearer " + token));
                // If-None-Match is added only when a sync token is present, so a null token always
                // asks for the full page.
                return syncToken == null ? headers : headers.withHeader(IF_NONE_MATCH.entity(syncToken));
            }

            @Override
            public HttpRequestEntity requestEntity()
            {
                return EmptyHttpRequestEntity.INSTANCE;
            }

            @Override
            public HttpResponseHandler<HttpResponse> responseHandler(HttpResponse response)
            {
                // The handler returns the response it was given, so the caller reads the status
                // and body; a 304 reaches it as a normal response, not as an exception.
                return r -> r;
            }
        });
    }
}
