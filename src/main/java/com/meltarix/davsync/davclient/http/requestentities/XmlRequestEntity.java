/*
 * Holds an XML string as a request body. The string is encoded to UTF-8 once in the constructor,
 * and those bytes give both the declared Content-Length and what writeContent sends.
 */
package com.meltarix.davsync.davclient.http.requestentities;

import org.dmfs.httpessentials.client.HttpRequestEntity;
import org.dmfs.httpessentials.types.MediaType;
import org.dmfs.httpessentials.types.StructuredMediaType;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.elementary.Present;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * An XML request body (PROPFIND, REPORT).
 */
public final class XmlRequestEntity implements HttpRequestEntity
{
    private final byte[] body;

    public XmlRequestEntity(String xml)
    {
        body = xml.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public Optional<MediaType> contentType()
    {
        return new Present<>(new StructuredMediaType("application", "xml"));
    }

    @Override
    public Optional<Long> contentLength()
    {
        // Counts bytes, not characters: "ä" is one char but two UTF-8 bytes, so a 10-char body
        // containing one "ä" declares 11.
        return new Present<>((long) body.length);
    }

    @Override
    public void writeContent(OutputStream out) throws IOException
    {
        out.write(body);
    }
}
