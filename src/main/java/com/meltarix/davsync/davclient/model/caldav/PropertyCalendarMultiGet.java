/*
 * Writes the XML body of a calendar-multiget REPORT by hand in toString: the requested properties
 * as a DAV:prop element from ArrayPropTypes.toXml, then one DAV:href per resource.
 */
package com.meltarix.davsync.davclient.model.caldav;

import com.meltarix.davsync.davclient.model.webdav.ArrayPropTypes;

import java.net.URI;
import java.util.Set;

/**
 * The body of a calendar-multiget REPORT (RFC 4791 7.9).
 */
public final class PropertyCalendarMultiGet
{
    private final ArrayPropTypes types;
    private final Set<URI> hrefs;

    public PropertyCalendarMultiGet(ArrayPropTypes types, Set<URI> hrefs)
    {
        this.types = types;
        this.hrefs = hrefs;
    }

    @Override
    public String toString()
    {
        // Declares the d prefix for DAV:, which the d:prop element written by toXml relies on.
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><c:calendar-multiget xmlns:d=\"DAV:\" xmlns:c=\"urn:ietf:params:xml:ns:caldav\">");
        sb.append(types.toXml());
        for (URI href : hrefs)
        {
            // Only the raw path of each URI is sent, without scheme, host or query, and & is
            // escaped so the XML text stays well formed.
            sb.append("<d:href>").append(href.getRawPath().replace("&", "&amp;")).append("</d:href>");
        }
        return sb.append("</c:calendar-multiget>").toString();
    }
}
