/*
 * Adapts an http-essentials request entity to OkHttp's RequestBody so that OkHttp can stream it,
 * taking the content type and length from the entity when they are present.
 */
package com.meltarix.davsync.davclient.okhttp;

import org.dmfs.httpessentials.client.HttpRequestEntity;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * An OkHttp request body writing an {@link HttpRequestEntity}.
 */
final class OkHttpRequestBody extends RequestBody
{
    private final HttpRequestEntity entity;

    OkHttpRequestBody(HttpRequestEntity entity)
    {
        this.entity = entity;
    }

    @Override
    public MediaType contentType()
    {
        // Without a content type the body is sent with a null media type.
        return entity.contentType().isPresent() ? MediaType.parse(entity.contentType().value().toString()) : null;
    }

    @Override
    public long contentLength()
    {
        // A length of -1 tells OkHttp that the length is unknown.
        return entity.contentLength().isPresent() ? entity.contentLength().value() : -1;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException
    {
        // The entity writes straight into the sink through its output stream, so the content is
        // never built in memory here.
        entity.writeContent(sink.outputStream());
    }
}
