/*
 * Holds the WebDAV header types the client sets or reads. Each is a single-valued header whose
 * value passes through as a plain string, so requests build entries such as DEPTH.entity("1") or
 * IF_MATCH.entity(etag) from these constants.
 */
package com.meltarix.davsync.davclient;

import org.dmfs.httpessentials.converters.PlainStringHeaderConverter;
import org.dmfs.httpessentials.headers.BasicSingletonHeaderType;
import org.dmfs.httpessentials.headers.SingletonHeaderType;

/**
 * The HTTP headers of WebDAV requests and responses.
 */
public final class DavHeaders
{
    public static final SingletonHeaderType<String> ETAG = new BasicSingletonHeaderType<>("ETag", new PlainStringHeaderConverter());
    public static final SingletonHeaderType<String> IF_MATCH = new BasicSingletonHeaderType<>("If-Match", new PlainStringHeaderConverter());
    public static final SingletonHeaderType<String> IF_NONE_MATCH = new BasicSingletonHeaderType<>("If-None-Match", new PlainStringHeaderConverter());
    public static final SingletonHeaderType<String> DEPTH = new BasicSingletonHeaderType<>("Depth", new PlainStringHeaderConverter());

    /**
     * Private so the class only serves as a holder of constants.
     */
    private DavHeaders()
    {
    }
}
