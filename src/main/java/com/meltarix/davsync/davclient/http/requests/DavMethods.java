/*
 * Creates the PROPFIND and REPORT methods used by the request classes. Each is an anonymous
 * HttpMethod from one factory that returns the verb and fixed flags.
 */
package com.meltarix.davsync.davclient.http.requests;

import org.dmfs.httpessentials.HttpMethod;

/**
 * The WebDAV methods with a request body.
 */
final class DavMethods
{
    static final HttpMethod PROPFIND = method("PROPFIND");
    static final HttpMethod REPORT = method("REPORT");

    private DavMethods()
    {
    }

    private static HttpMethod method(String verb)
    {
        return new HttpMethod()
        {
            @Override
            public String verb()
            {
                return verb;
            }

            @Override
            public boolean isSafe()
            {
                // Both verbs get the same flags: they read without changing server state and carry
                // an XML body.
                return true;
            }

            @Override
            public boolean isIdempotent()
            {
                return true;
            }

            @Override
            public boolean supportsRequestPayload()
            {
                return true;
            }
        };
    }
}
