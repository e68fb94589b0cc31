/*
 * Flattens a stream of parsed responses so that none has more than one href. A response with zero
 * or one href passes through unchanged. A response with several hrefs is queued as one SingleHref
 * view per href, and the queued views are all handed out before the delegate is read again, which
 * keeps the original order. The views share the original response, so status and property lookups
 * give the same answer for each href.
 */
package com.meltarix.davsync.davclient.model.webdav;

import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.iterators.AbstractBaseIterator;

import java.net.URI;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Splits responses with several hrefs (a status for many resources) into one response per href.
 */
public final class Expanded extends AbstractBaseIterator<Response> implements MultistatusReader
{
    private final Iterator<Response> delegate;
    /**
     * Views of the current multi-href response that have not yet been returned.
     */
    private final LinkedList<Response> pending = new LinkedList<>();

    public Expanded(Iterator<Response> delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public boolean hasNext()
    {
        // True while queued views remain, even after the delegate is exhausted.
        return !pending.isEmpty() || delegate.hasNext();
    }

    @Override
    public Response next()
    {
        if (pending.isEmpty())
        {
            Response response = delegate.next();
            // A response with no href also passes through here, so calling href() on it still
            // throws.
            if (response.hrefs().size() <= 1)
            {
                return response;
            }
            for (URI href : response.hrefs())
            {
                pending.add(new SingleHref(href, response));
            }
        }
        // For example, a response with hrefs a and b queues two views: this call returns the view
        // for a, and the next call returns b without touching the delegate.
        return pending.removeFirst();
    }

    /**
     * Pins the href to one URI and forwards every other query to the shared response.
     */
    private static final class SingleHref implements Response
    {
        private final URI href;
        private final Response response;

        private SingleHref(URI href, Response response)
        {
            this.href = href;
            this.response = response;
        }

        @Override
        public URI href()
        {
            return href;
        }

        @Override
        public List<URI> hrefs()
        {
            return Collections.singletonList(href);
        }

        @Override
        public HttpStatus status()
        {
            return response.status();
        }

        @Override
        public <T> HttpStatus propertyStatus(PropertyType<T> type)
        {
            return response.propertyStatus(type);
        }

        @Override
        public <T> T propertyValue(PropertyType<T> type)
        {
            return response.propertyValue(type);
        }
    }
}
