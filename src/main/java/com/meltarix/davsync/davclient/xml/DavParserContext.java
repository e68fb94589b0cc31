/*
 * Carries a base URI through the xmlobjects parse so that relative hrefs can be made absolute.
 */
package com.meltarix.davsync.davclient.xml;

import org.dmfs.xmlobjects.pull.ParserContext;

import java.net.URI;

/**
 * The parser context of a multistatus: hrefs are resolved against the URI of the response.
 */
public final class DavParserContext extends ParserContext
{
    private final URI base;

    public DavParserContext(URI base)
    {
        this.base = base;
    }

    public URI resolve(URI href)
    {
        // With no base the href is returned as is; otherwise a base of /cal/ and an href of a.ics
        // give /cal/a.ics.
        return base == null ? href : base.resolve(href);
    }
}
