/*
 * Describes a CalDAV calendar-multiget REPORT for the HTTP client. The method is the REPORT verb
 * from DavMethods, the Depth header is fixed at 1, and the body is the XML text of the given
 * PropertyCalendarMultiGet. A 207 is parsed by MultistatusResponseHandler into a
 * MultistatusReader; any other status goes to FailResponseHandler.
 */
package com.meltarix.davsync.davclient.http.requests;

import com.meltarix.davsync.davclient.DavHeaders;
import com.meltarix.davsync.davclient.http.requestentities.XmlRequestEntity;
import com.meltarix.davsync.davclient.http.responsehandlers.MultistatusResponseHandler;
import com.meltarix.davsync.davclient.model.caldav.PropertyCalendarMultiGet;
import com.meltarix.davsync.davclient.model.webdav.MultistatusReader;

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
 * A calendar-multiget REPORT, answered by a 207 multistatus.
 */
public final class CalendarMultiGetRequest implements HttpRequest<MultistatusReader>
{
    private final PropertyCalendarMultiGet multiGet;

    public CalendarMultiGetRequest(PropertyCalendarMultiGet multiGet)
    {
        this.multiGet = multiGet;
    }

    @Override
    public HttpMethod method()
    {
        return DavMethods.REPORT;
    }

    @Override
    public Headers headers()
    {
        return new SingletonHeaders(DavHeaders.DEPTH.entity("1"));
    }

    @Override
    public HttpRequestEntity requestEntity()
    {
        // The body is whatever toString of the multiget yields, so that method must produce the
        // full XML document.
        return new XmlRequestEntity(multiGet.toString());
    }

    @Override
    public HttpResponseHandler<MultistatusReader> responseHandler(HttpResponse response)
    {
        // Only an exact 207 yields a reader; even a 200 takes the failing path.
        return HttpStatus.MULTISTATUS.equals(response.status()) ? new MultistatusResponseHandler() : FailResponseHandler.getInstance();
    }
}
