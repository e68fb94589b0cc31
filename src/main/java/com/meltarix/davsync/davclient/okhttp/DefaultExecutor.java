/*
 * Runs the HTTP requests of the sync. Every execute call is forwarded unchanged to one
 * OkHttpExecutor, which is created together with this object and used for all of its requests.
 */
package com.meltarix.davsync.davclient.okhttp;

import android.content.Context;

import org.dmfs.httpessentials.client.HttpRequest;
import org.dmfs.httpessentials.client.HttpRequestExecutor;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;

import java.io.IOException;
import java.net.URI;

/**
 * The HTTP executor of the sync: an {@link OkHttpExecutor}.
 */
public final class DefaultExecutor implements HttpRequestExecutor
{
    private final HttpRequestExecutor delegate;

    public DefaultExecutor(Context context)
    {
        // One executor per instance, so every request made through this object goes through the
        // same OkHttpExecutor.
        delegate = new OkHttpExecutor();
    }

    @Override
    public <T> T execute(URI uri, HttpRequest<T> request) throws IOException, ProtocolError, ProtocolException
    {
        return delegate.execute(uri, request);
    }
}
