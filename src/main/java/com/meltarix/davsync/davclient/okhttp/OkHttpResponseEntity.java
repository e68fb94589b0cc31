/*
 * Adapts an OkHttp response body to the httpessentials response entity, exposing its media type,
 * length and byte stream straight from the wrapped body.
 */
package com.meltarix.davsync.davclient.okhttp;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import org.dmfs.httpessentials.client.HttpResponseEntity;
import org.dmfs.httpessentials.types.MediaType;
import org.dmfs.httpessentials.types.StringMediaType;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.elementary.Absent;
import org.dmfs.jems.optional.elementary.Present;

public class OkHttpResponseEntity implements HttpResponseEntity {

    private final ResponseBody responseBody;

    public OkHttpResponseEntity(ResponseBody responseBody) {
        this.responseBody = responseBody;
    }

    @Override
    public Optional<MediaType> contentType() {
        // With no content type this returns an absent optional.
        return (responseBody.contentType() == null) ? Absent.<MediaType>absent() :
                new Present<MediaType>(new StringMediaType(responseBody.contentType().toString()));
    }

    /**
     * The length is always reported as present. OkHttp's contentLength gives -1 when the size is
     * unknown, so callers receive -1 rather than an absent value in that case.
     */
    @Override
    public Optional<Long> contentLength() {
        return new Present<>(responseBody.contentLength());
    }

    @Override
    public InputStream contentStream() throws IOException {
        // Hands out OkHttp's stream over the response body, so the content is read from the
        // connection as the caller consumes it.
        return responseBody.byteStream();
    }

}
