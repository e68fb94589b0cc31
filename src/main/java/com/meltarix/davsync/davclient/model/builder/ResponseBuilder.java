/*
 * Assembles a DAV:response as the pull parser reports its children. get starts an empty
 * BasicResponse, and update appends every href and propstat to its lists and keeps the status.
 * Repeated hrefs or propstats all accumulate, while a later status replaces an earlier one.
 */
package com.meltarix.davsync.davclient.model.builder;

import com.meltarix.davsync.davclient.WebDav;
import com.meltarix.davsync.davclient.model.webdav.BasicResponse;
import com.meltarix.davsync.davclient.model.webdav.PropStat;
import com.meltarix.davsync.davclient.model.webdav.Response;
import com.meltarix.davsync.davclient.xml.DavParserContext;

import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.xmlobjects.ElementDescriptor;
import org.dmfs.xmlobjects.builder.AbstractObjectBuilder;
import org.dmfs.xmlobjects.pull.ParserContext;

import java.net.URI;

/**
 * Builds a DAV:response from its hrefs (resolved against the request URI), propstats and status.
 */
public final class ResponseBuilder extends AbstractObjectBuilder<Response>
{
    @Override
    public Response get(ElementDescriptor<Response> descriptor, Response recycle, ParserContext context)
    {
        return new BasicResponse();
    }

    @Override
    public <V> Response update(ElementDescriptor<Response> descriptor, Response object, ElementDescriptor<V> childDescriptor, V child, ParserContext context)
    {
        BasicResponse response = (BasicResponse) object;
        if (childDescriptor == WebDav.HREF)
        {
            // With a DavParserContext the href is resolved by it; with any other context the URI
            // is stored as parsed, so a relative href stays relative.
            response.hrefs.add(context instanceof DavParserContext ? ((DavParserContext) context).resolve((URI) child) : (URI) child);
        }
        else if (childDescriptor == WebDav.PROPSTAT)
        {
            response.propStats.add((PropStat) child);
        }
        else if (childDescriptor == WebDav.STATUS)
        {
            // Only the last status element seen is kept.
            response.status = (HttpStatus) child;
        }
        return response;
    }
}
