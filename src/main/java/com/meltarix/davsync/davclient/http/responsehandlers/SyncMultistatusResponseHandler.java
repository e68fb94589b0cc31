/*
 * Reads a WebDAV sync-collection multistatus lazily, handing out responses one at a time and also
 * giving the sync-token. handleResponse registers a multistatus descriptor in a fresh XmlContext,
 * with the reader itself as its builder, and a sync-token descriptor nested under it. These
 * descriptors and the pull path are kept in handler fields that the inner reader reads, so a
 * second handleResponse call on the same handler replaces them for readers already handed out. The
 * reader's update callback stores a sync-token value and queues response values that reach it, so
 * hasNext and next serve those first.
 */
package com.meltarix.davsync.davclient.http.responsehandlers;

import com.meltarix.davsync.davclient.DavProperties;
import com.meltarix.davsync.davclient.WebDav;
import com.meltarix.davsync.davclient.model.webdav.Multistatus;
import com.meltarix.davsync.davclient.model.webdav.Response;
import com.meltarix.davsync.davclient.model.webdav.SyncMultistatusReader;
import com.meltarix.davsync.davclient.xml.DavParserContext;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

import org.dmfs.httpessentials.client.HttpResponse;
import org.dmfs.httpessentials.client.HttpResponseEntity;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.httpessentials.types.MediaType;
import org.dmfs.xmlobjects.ElementDescriptor;
import org.dmfs.xmlobjects.XmlContext;
import org.dmfs.xmlobjects.builder.AbstractObjectBuilder;
import org.dmfs.xmlobjects.builder.StringObjectBuilder;
import org.dmfs.xmlobjects.pull.ParserContext;
import org.dmfs.xmlobjects.pull.XmlObjectPull;
import org.dmfs.xmlobjects.pull.XmlObjectPullParserException;
import org.dmfs.xmlobjects.pull.XmlPath;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class SyncMultistatusResponseHandler extends XmlResponseHandler<SyncMultistatusReader> {

    /**
     * Null until handleResponse runs; the inner reader compares children against these exact
     * instances.
     */
    private ElementDescriptor<Multistatus> multistatusElementDescriptor;
    private ElementDescriptor<String> syncTokenElementDescriptor;
    private XmlPath path;


    @Override
    public SyncMultistatusReader handleResponse(HttpResponse httpResponse)
            throws IOException, ProtocolError, ProtocolException {
        final XmlPullParserFactory factory;
        try {
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            final XmlPullParser parser = factory.newPullParser();

            parser.setInput(httpResponse.responseEntity().contentStream(),
                    httpResponse.responseEntity().contentType().value().charset("UTF-8"));

            final XmlObjectPull pullParser = new XmlObjectPull(parser, new DavParserContext(httpResponse.responseUri()));
            final XmlContext context = new XmlContext();
            pullParser.setContext(context);
            final SimpleMultistatusReader multistatusReader = new SimpleMultistatusReader(pullParser,
                    httpResponse.responseEntity());
            // Registering the reader as the builder means the parser reports children of
            // multistatus to its update method.
            multistatusElementDescriptor = ElementDescriptor.register(WebDav.MULTISTATUS.qualifiedName, multistatusReader,
                    context);
            // Registered with multistatus as parent, so a sync-token is recognized only directly
            // inside multistatus.
            syncTokenElementDescriptor = ElementDescriptor.registerWithParents(DavProperties.SYNC_TOKEN.qualifiedName(),
                    StringObjectBuilder.INSTANCE, multistatusElementDescriptor);
            path = new XmlPath(multistatusElementDescriptor);
            return multistatusReader;
        } catch (XmlPullParserException e) {
            throw new RuntimeException("Can't initialize pull parser", e);
        }
    }


    /**
     * A simple multistatus reader; it pulls the next WebDav
     * response only when needed and closes the stream when no
     * response remains.
     * It also pulls the sync-token value.
     */
    private final class SimpleMultistatusReader extends AbstractObjectBuilder implements SyncMultistatusReader {

        private final XmlObjectPull pullParser;
        private final HttpResponseEntity entity;

        /**
         * Responses that reach update are queued here and served before the lookahead.
         */
        private final List<Response> responses;

        private boolean closed;

        private Response nextResponse;

        /**
         * Filled either by update while elements are consumed or by syncToken(), which also caches
         * it.
         */
        private String syncToken;


        public SimpleMultistatusReader(XmlObjectPull pullParser, HttpResponseEntity entity) {
            this.pullParser = pullParser;
            this.entity = entity;
            this.responses = new LinkedList<>();
        }


        @Override
        public Object update(ElementDescriptor parent, Object current, ElementDescriptor child, Object value,
                ParserContext pullParser) throws XmlObjectPullParserException {
            // Bridges the raw builder callback to the typed update below.
            return update(parent, (Multistatus) current, child, value, pullParser);
        }


        public <V> Multistatus update(ElementDescriptor<Multistatus> parent, Multistatus current,
                ElementDescriptor<V> child, V value, ParserContext parserContext) throws XmlObjectPullParserException {
            // Identity comparison works because the same descriptor instances were registered and
            // are passed back by the parser.
            if (child == syncTokenElementDescriptor) {
                syncToken = value.toString();
            } else if (child == WebDav.RESPONSE) {
                responses.add((Response) value);
            }
            return current;
        }


        @Override
        public boolean hasNext() {
            // Queued responses count as available even after the stream is closed.
            if (!responses.isEmpty()) {
                return true;
            }
            if (closed) {
                return false;
            }

            if (nextResponse == null) {
                try {
                    // Uses the multistatus path, so only response elements inside multistatus are
                    // returned.
                    nextResponse = pullParser.pull(WebDav.RESPONSE, null, path);
                } catch (XmlPullParserException | XmlObjectPullParserException | IOException e) {
                    throw new RuntimeException("Can't read response", e);
                } finally {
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
            // The queue is drained before the lookahead, so queued responses come first.
            if (!responses.isEmpty()) {
                return responses.remove(0);
            }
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
            // Consuming the rest of multistatus runs the update callback, so a sync-token after
            // the last response is captured before the stream closes.
            pullParser.pull(multistatusElementDescriptor, null, new XmlPath());
            entity.contentStream().close();
            closed = true;
        }


        @Override
        public String syncToken() throws IOException, ProtocolException {
            // A token seen earlier, by update or by a previous call, is returned without reading
            // further.
            if (syncToken != null) {
                return syncToken;
            }

            try {
                // Pulling skips forward to the sync-token; parse errors become ProtocolException,
                // while IOException propagates unchanged.
                syncToken = pullParser.pull(syncTokenElementDescriptor, null, path);
            } catch (XmlPullParserException | XmlObjectPullParserException e) {
                throw new ProtocolException("can't read xml", e);
            }

            // Null means the multistatus held no sync-token in the remaining input.
            if (syncToken == null) {
                throw new ProtocolException("No sync-token in response.");
            }

            return syncToken;
        }
    }

}
