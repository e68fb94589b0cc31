/*
 * Builds an RFC 6578 sync-collection REPORT by hand, with Depth 0, sync level one, the last sync
 * token and the properties given by ArrayPropTypes. The body is assembled as one string and sent
 * through XmlRequestEntity. A 207 goes to SyncMultistatusResponseHandler, and any other status
 * goes to FailResponseHandler.
 */
package com.meltarix.davsync.davclient.http.requests;

import com.meltarix.davsync.davclient.DavHeaders;
import com.meltarix.davsync.davclient.http.requestentities.XmlRequestEntity;
import com.meltarix.davsync.davclient.http.responsehandlers.SyncMultistatusResponseHandler;
import com.meltarix.davsync.davclient.model.webdav.ArrayPropTypes;
import com.meltarix.davsync.davclient.model.webdav.SyncLevel;
import com.meltarix.davsync.davclient.model.webdav.SyncMultistatusReader;

import org.dmfs.httpessentials.HttpMethod;
import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.httpessentials.client.HttpRequest;
import org.dmfs.httpessentials.client.HttpRequestEntity;
import org.dmfs.httpessentials.client.HttpResponse;
import org.dmfs.httpessentials.client.HttpResponseHandler;
import org.dmfs.httpessentials.headers.Headers;
import org.dmfs.httpessentials.headers.SingletonHeaders;
import org.dmfs.httpessentials.responsehandlers.FailResponseHandler;

/**
 * A sync-collection REPORT (RFC 6578) with the given sync token (empty for an initial sync).
 */
public final class SyncCollectionRequest implements HttpRequest<SyncMultistatusReader>
{
    private final String syncToken;
    private final ArrayPropTypes types;

    public SyncCollectionRequest(String syncToken, ArrayPropTypes types)
    {
        // Null becomes empty so the concatenation below never writes "null"; a first sync then
        // sends an empty d:sync-token element.
        this.syncToken = syncToken == null ? "" : syncToken;
        this.types = types;
    }

    @Override
    public HttpMethod method()
    {
        return DavMethods.REPORT;
    }

    @Override
    public Headers headers()
    {
        // RFC 6578 requires Depth 0 on this request; the sync-level element in the body sets how
        // deep the report goes.
        return new SingletonHeaders(DavHeaders.DEPTH.entity("0"));
    }

    @Override
    public HttpRequestEntity requestEntity()
    {
        // Only & and < are escaped, so a token "a&b" is sent as "a&amp;b". The & replacement runs
        // first; otherwise the & of a newly written &lt; would be escaped again.
        return new XmlRequestEntity("<?xml version=\"1.0\" encoding=\"UTF-8\"?><d:sync-collection xmlns:d=\"DAV:\"><d:sync-token>"
                + syncToken.replace("&", "&amp;").replace("<", "&lt;") + "</d:sync-token><d:sync-level>" + SyncLevel.ONE + "</d:sync-level>"
                + types.toXml() + "</d:sync-collection>");
    }

    @Override
    public HttpResponseHandler<SyncMultistatusReader> responseHandler(HttpResponse response)
    {
        return HttpStatus.MULTISTATUS.equals(response.status()) ? new SyncMultistatusResponseHandler() : FailResponseHandler.getInstance();
    }
}
