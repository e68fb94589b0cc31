/*
 * Reads a WebDAV multistatus XML body lazily and hands out its response elements one at a time.
 * handleResponse checks that the body is application/xml or text/xml, sets up a namespace-aware
 * pull parser on the content stream, and returns the reader without parsing anything yet. The
 * reader pulls one response per hasNext call that needs one, and when none remain it reads past
 * the end of the multistatus element and closes the stream. The stream stays open until the reader
 * is exhausted.
 */
package com.meltarix.davsync.davclient.http.responsehandlers;

import com.meltarix.davsync.davclient.WebDav;
import com.meltarix.davsync.davclient.model.webdav.MultistatusReader;
import com.meltarix.davsync.davclient.model.webdav.Response;
import com.meltarix.davsync.davclient.xml.DavParserContext;

import java.io.IOException;
import java.util.NoSuchElementException;

import org.dmfs.httpessentials.client.HttpResponse;
import org.dmfs.httpessentials.client.HttpResponseEntity;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.httpessentials.types.MediaType;
import org.dmfs.httpessentials.types.StructuredMediaType;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.decorators.Sieved;
import org.dmfs.jems.predicate.Predicate;
import org.dmfs.jems.predicate.composite.AnyOf;
import org.dmfs.xmlobjects.pull.XmlObjectPull;
import org.dmfs.xmlobjects.pull.XmlObjectPullParserException;
import org.dmfs.xmlobjects.pull.XmlPath;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class MultistatusResponseHandler extends XmlResponseHandler<MultistatusReader> {

    private static final MediaType APPLICATION_XML = new StructuredMediaType("application", "xml");
    private static final MediaType TEXT_XML = new StructuredMediaType("text", "xml");


    @Override
    public MultistatusReader handleResponse(HttpResponse httpResponse)
            throws IOException, ProtocolError, ProtocolException {
        final HttpResponseEntity entity = httpResponse.responseEntity();

        Optional<MediaType> contentType = entity.contentType();

        // Sieved keeps the content type only if it equals one of the two XML types; an absent
        // content type or any other type leads to a ProtocolException.
        if (!new Sieved<>(new AnyOf<>(new Predicate[] { APPLICATION_XML::equals, TEXT_XML::equals }), contentType).isPresent()) {
            throw new ProtocolException(
                    String.format("Invalid Media Type %s, expected %s or %s.", contentType, APPLICATION_XML, TEXT_XML));
        }

        final XmlPullParserFactory factory;
        try {
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            final XmlPullParser parser = factory.newPullParser();

            // The check above makes value() present; the charset parameter of the content type is
            // used if given, otherwise UTF-8.
            parser.setInput(entity.contentStream(), contentType.value().charset("UTF-8"));

            final XmlObjectPull pullParser = new XmlObjectPull(parser, new DavParserContext(httpResponse.responseUri()));
            return new SimpleMultistatusReader(pullParser, entity);
        } catch (XmlPullParserException e) {
            // Only parser setup errors surface here, wrapped as unchecked; parse errors in the
            // body surface later from hasNext.
            throw new RuntimeException("Can't initialize pull parser", e);
        }
    }


    /**
     * A simple multistatus reader; it pulls the next WebDav
     * response only when needed and closes the stream when no
     * response remains.
     */
    private final static class SimpleMultistatusReader implements MultistatusReader {

        private final XmlObjectPull pullParser;
        private final HttpResponseEntity entity;

        /**
         * Once true, hasNext returns false without touching the parser or the stream again.
         */
        private boolean closed;

        /**
         * One-element lookahead that hasNext fills and next clears, so repeated hasNext calls do
         * not consume responses.
         */
        private Response nextResponse;


        public SimpleMultistatusReader(XmlObjectPull pullParser, HttpResponseEntity entity) {
            this.pullParser = pullParser;
            this.entity = entity;
        }


        @Override
        public boolean hasNext() {
            if (closed) {
                return false;
            }

            if (nextResponse == null) {
                try {
                    // Returns the next response element inside multistatus, or null when the
                    // multistatus element holds no more.
                    nextResponse = pullParser.pull(WebDav.RESPONSE, null, new XmlPath(WebDav.MULTISTATUS));
                } catch (XmlPullParserException | XmlObjectPullParserException | IOException e) {
                    throw new RuntimeException("Can't read response", e);
                } finally {
                    // The finally block also runs when pull throws, and nextResponse is then still
                    // null, so close is tried; an exception from close replaces the read error.
                    try {
                        if (nextResponse == null) {
                            close();
                        }
                    } catch (XmlPullParserException | XmlObjectPullParserException | IOException e) {
                        throw new RuntimeException("Can't close input", e);
                    }
                }
            }

            return nextResponse != null;
        }


        @Override
        public Response next() {
            // Calling hasNext here lets next work without a prior hasNext; with nothing left it
            // throws instead of returning null.
            if (!hasNext()) {
                throw new NoSuchElementException("No other response found. Make sure you call hasNext() before calling next().");
            }

            final Response next = nextResponse;
            nextResponse = null;

            return next;
        }


        @Override
        public void remove() {
            throw new UnsupportedOperationException("removing responses is not supported");
        }


        private void close() throws XmlObjectPullParserException, XmlPullParserException, IOException {
            if (closed) {
                return;
            }
            // Consumes the rest of the multistatus element so the parser ends past it; closed is
            // set only after the stream closes, so a failed close leaves the reader open.
            pullParser.pull(WebDav.MULTISTATUS, null, new XmlPath());
            entity.contentStream().close();
            closed = true;
        }
    }

}
