/*
 * Describes a PROPFIND for the HTTP client: the PROPFIND verb from DavMethods, a Depth header from
 * the given Depth, and an XML body from the PropertyPropFind's text. A 207 response is parsed into
 * a MultistatusReader by MultistatusResponseHandler, and any other status is sent to
 * FailResponseHandler, so callers only ever get a reader for a real multistatus.
 */
package com.meltarix.davsync.davclient.http.requests;

import com.meltarix.davsync.davclient.DavHeaders;
import com.meltarix.davsync.davclient.http.requestentities.XmlRequestEntity;
import com.meltarix.davsync.davclient.http.responsehandlers.MultistatusResponseHandler;
import com.meltarix.davsync.davclient.model.webdav.Depth;
import com.meltarix.davsync.davclient.model.webdav.MultistatusReader;
import com.meltarix.davsync.davclient.model.webdav.PropertyPropFind;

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
 * A PROPFIND, answered by a 207 multistatus.
 */
public final class PropFindRequest implements HttpRequest<MultistatusReader>
{
    private final PropertyPropFind propFind;
    private final Depth depth;

    public PropFindRequest(PropertyPropFind propFind, Depth depth)
    {
        this.propFind = propFind;
        this.depth = depth;
    }

    @Override
    public HttpMethod method()
    {
        return DavMethods.PROPFIND;
    }

    @Override
    public Headers headers()
    {
        // The header value is depth.toString(), so that text must be a valid Depth value: 0, 1 or
        // infinity.
        return new SingletonHeaders(DavHeaders.DEPTH.entity(depth.toString()));
    }

    @Override
    public HttpRequestEntity requestEntity()
    {
        // propFind.toString() must produce the complete request XML.
        return new XmlRequestEntity(propFind.toString());
    }

    @Override
    public HttpResponseHandler<MultistatusReader> responseHandler(HttpResponse response)
    {
        return HttpStatus.MULTISTATUS.equals(response.status()) ? new MultistatusResponseHandler() : FailResponseHandler.getInstance();
    }
}
