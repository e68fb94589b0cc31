/*
 * Adapts a StreamableContent to the HTTP client's request entity. The content's media type becomes
 * the Content-Type, and writing the entity lets the content write itself straight into the request
 * stream.
 */
package com.meltarix.davsync.davclient.http.requestentities;

import com.meltarix.davsync.davclient.StreamableContent;

import org.dmfs.httpessentials.client.HttpRequestEntity;
import org.dmfs.httpessentials.types.MediaType;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.elementary.Absent;
import org.dmfs.jems.optional.elementary.Present;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A request entity writing a {@link StreamableContent}.
 */
public final class StreamableRequestEntity implements HttpRequestEntity
{
    private final StreamableContent content;

    public StreamableRequestEntity(StreamableContent content)
    {
        this.content = content;
    }

    @Override
    public Optional<MediaType> contentType()
    {
        return new Present<>(content.contentType());
    }

    @Override
    public Optional<Long> contentLength()
    {
        // Absent because the bytes only exist once writeTo runs, so no length is known beforehand.
        return Absent.absent();
    }

    @Override
    public void writeContent(OutputStream out) throws IOException
    {
        content.writeTo(out);
    }
}
