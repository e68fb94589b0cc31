/*
 * Implements the CardDAV backend on an HttpRequestExecutor bound to one address book URI.
 * changes() sends a sync-collection report for ETag, content type and address data. resource()
 * returns a Lazy that GETs and parses a vCard when it is read. Write operations are not sent when
 * they are posted: postOperation() queues them, and commit() later runs them in posting order with
 * the same executor and URI.
 */
package com.meltarix.davsync.syncframework.carddav.addressbook.backend;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.davclient.DavHeaders;
import com.meltarix.davsync.davclient.DavProperties;
import com.meltarix.davsync.davclient.http.requests.SyncCollectionRequest;
import com.meltarix.davsync.davclient.model.webdav.ArrayPropTypes;
import com.meltarix.davsync.davclient.model.webdav.SyncMultistatusReader;
import com.meltarix.davsync.syncframework.exceptions.EditorException;

import org.dmfs.httpessentials.HttpMethod;
import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.httpessentials.client.HttpRequest;
import org.dmfs.httpessentials.client.HttpRequestEntity;
import org.dmfs.httpessentials.client.HttpRequestExecutor;
import org.dmfs.httpessentials.client.HttpResponse;
import org.dmfs.httpessentials.client.HttpResponseHandler;
import org.dmfs.httpessentials.entities.EmptyHttpRequestEntity;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.httpessentials.headers.EmptyHeaders;
import org.dmfs.httpessentials.headers.Headers;
import org.dmfs.httpessentials.responsehandlers.FailResponseHandler;
import org.dmfs.httpessentials.responsehandlers.StringResponseHandler;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import ezvcard.Ezvcard;
import ezvcard.VCard;

/**
 * A {@link CardDavBackend} talking to the server through an {@link HttpRequestExecutor}.
 */
public final class BasicCardDavBackend implements CardDavBackend
{
    private final HttpRequestExecutor executor;
    private final URI addressbookUri;
    /**
     * Holds the operations queued since the last commit, in posting order. It is not synchronized,
     * so posting and committing are expected to happen on one thread.
     */
    private final List<CardDavOperation> pending = new ArrayList<>();

    public BasicCardDavBackend(HttpRequestExecutor executor, URI addressbookUri)
    {
        this.executor = executor;
        this.addressbookUri = addressbookUri;
    }

    @Override
    public URI addressbookUri()
    {
        return addressbookUri;
    }

    @Override
    public SyncMultistatusReader changes(String syncToken) throws IOException, ProtocolError, ProtocolException
    {
        // A null token asks for the whole collection, as the interface documents.
        return executor.execute(addressbookUri, new SyncCollectionRequest(syncToken,
                new ArrayPropTypes(DavProperties.GETETAG, DavProperties.CONTENT_TYPE, DavProperties.ADDRESS_DATA)));
    }

    @Override
    public Lazy<VCardResource> resource(URI path)
    {
        // The path is resolved once, when the Lazy is created. Both absolute paths and paths
        // relative to the address book end up as full URIs.
        URI uri = addressbookUri.resolve(path);
        // The lambda caches nothing, so every get() sends a new GET request.
        return () -> executor.execute(uri, new HttpRequest<VCardResource>()
        {
            @Override
            public HttpMethod method()
            {
                return HttpMethod.GET;
            }

            @Override
            public Headers headers()
            {
                return EmptyHeaders.INSTANCE;
            }

            @Override
            public HttpRequestEntity requestEntity()
            {
                return EmptyHttpRequestEntity.INSTANCE;
            }

            @Override
            public HttpResponseHandler<VCardResource> responseHandler(HttpResponse response)
            {
                // A missing resource is not an error. It yields an empty VCard with ETag "*", the
                // marker VCardResource documents for a resource that doesn't exist yet.
                if (HttpStatus.NOT_FOUND.equals(response.status()))
                {
                    return r -> new Resource(uri, new VCard(), "*");
                }
                // Any other non-success status goes to the fail handler, which turns the response
                // into a protocol exception for the caller of get().
                if (!response.status().isSuccess())
                {
                    return FailResponseHandler.getInstance();
                }
                // The body is decoded as UTF-8 and only the first vCard in it is used. Without an
                // ETag header the ETag falls back to "*".
                return r -> new Resource(uri, Ezvcard.parse(new StringResponseHandler("UTF-8").handleResponse(r)).first(),
                        r.headers().contains(DavHeaders.ETAG) ? r.headers().header(DavHeaders.ETAG).value() : "*");
            }
        });
    }

    @Override
    public void postOperation(CardDavOperation operation)
    {
        pending.add(operation);
    }

    @Override
    public void commit() throws EditorException
    {
        // The queue is copied and cleared before anything runs. Operations posted while this loop
        // runs wait for the next commit, and once one operation fails, the ones after it are
        // neither run nor kept.
        List<CardDavOperation> operations = new ArrayList<>(pending);
        pending.clear();
        for (CardDavOperation operation : operations)
        {
            try
            {
                operation.commit(executor, addressbookUri);
            }
            catch (ProtocolException | ProtocolError | IOException | RemoteException | OperationApplicationException e)
            {
                // Transport and provider failures are wrapped with the address book URI. An
                // EditorException thrown by an operation passes through unwrapped.
                throw new EditorException("Can't write to the address book " + addressbookUri, e);
            }
        }
    }

    /**
     * Immutable snapshot of one GET result: the resolved URI, the parsed card and the ETag or "*".
     */
    private static final class Resource implements VCardResource
    {
        private final URI uri;
        private final VCard vCard;
        private final String etag;

        private Resource(URI uri, VCard vCard, String etag)
        {
            this.uri = uri;
            this.vCard = vCard;
            this.etag = etag;
        }

        @Override
        public URI uri()
        {
            return uri;
        }

        @Override
        public VCard vCard()
        {
            return vCard;
        }

        @Override
        public String etag()
        {
            return etag;
        }
    }
}
