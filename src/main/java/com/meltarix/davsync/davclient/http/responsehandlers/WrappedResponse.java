/*
 * Presents one plain HTTP response, held by a ResponseHttpResponseHandler, as a single multistatus
 * Response entry. href and hrefs both report the request URI, and status is the HTTP status. Only
 * getetag and calendar-data can be found, and only when the reply has an ETag header; a status
 * other than 200 or 204 makes every property NOT_FOUND in propertyStatus and an error in
 * propertyValue.
 */
package com.meltarix.davsync.davclient.http.responsehandlers;

import biweekly.io.text.ICalReader;

import com.meltarix.davsync.davclient.DavHeaders;
import com.meltarix.davsync.davclient.DavProperties;
import com.meltarix.davsync.davclient.model.webdav.PropertyType;
import com.meltarix.davsync.davclient.model.webdav.Response;
import com.meltarix.davsync.syncframework.defaults.Case;
import com.meltarix.davsync.syncframework.defaults.Default;
import com.meltarix.davsync.syncframework.defaults.Switch;

import java.net.URI;
import java.util.Collections;
import java.util.List;

import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.httpessentials.responsehandlers.StringResponseHandler;
import org.dmfs.jems.predicate.composite.NoneOf;
import org.dmfs.jems.single.adapters.Unchecked;

class WrappedResponse implements Response {
    /**
     * Read on every call, so each method reflects whatever response the handler holds at that
     * moment.
     */
    final ResponseHttpResponseHandler outer;

    WrappedResponse(ResponseHttpResponseHandler outer) {
        this.outer = outer;
    }

    @Override
    public URI href() throws IllegalStateException {
        return outer.response.requestUri();
    }

    @Override
    public List<URI> hrefs() throws IllegalStateException {
        return Collections.singletonList(outer.response.requestUri());
    }

    @Override
    public HttpStatus status() {
        return outer.response.status();
    }

    @Override
    public <T> HttpStatus propertyStatus(PropertyType<T> property) throws IllegalStateException {
        // Cases are tried in order and the first one that matches wins: status 404 gives NOT_FOUND
        // for any property; status 200 with an ETag gives OK for getetag or calendar-data; status
        // 200 without an ETag gives NOT_FOUND for both.
        return
                new Switch<PropertyType<?>, HttpStatus>(
                        new Case<>(
                                o -> new NoneOf<HttpStatus>(HttpStatus.OK, HttpStatus.NO_CONTENT).satisfiedBy(status()),
                                o -> HttpStatus.NOT_FOUND),
                        new Case<>(
                                o -> DavProperties.GETETAG.equals(o) && outer.response.headers().contains(DavHeaders.ETAG),
                                o -> HttpStatus.OK),
                        new Case<>(
                                o -> DavProperties.CALENDAR_DATA.equals(o) && outer.response.headers().contains(DavHeaders.ETAG),
                                o -> HttpStatus.OK),
                        new Default<>(o -> HttpStatus.NOT_FOUND))
                        .value(property);
    }


    @Override
    public <T> T propertyValue(PropertyType<T> property) throws IllegalStateException {
        // Uses the same case order as propertyStatus, so a value is returned only where
        // propertyStatus says OK. For calendar-data the body is read as a string and the first
        // iCalendar object is parsed from it; Unchecked rethrows read errors as unchecked, and the
        // cast to T relies on the caller asking with the matching property type.
        return
                new Switch<PropertyType<T>, T>(
                        new Case<>(
                                o -> new NoneOf<HttpStatus>(HttpStatus.OK, HttpStatus.NO_CONTENT).satisfiedBy(status()),
                                o -> {
                                    // Replies with an error status carry no properties, so any
                                    // lookup fails here.
                                    throw new IllegalStateException("Error request has no properties.");
                                }),
                        new Case<>(
                                o -> DavProperties.GETETAG.equals(o) && outer.response.headers().contains(DavHeaders.ETAG),
                                o -> (T) outer.response.headers().header(DavHeaders.ETAG).value()),
                        new Case<>(
                                o -> DavProperties.CALENDAR_DATA.equals(o) && outer.response.headers().contains(DavHeaders.ETAG),
                                o -> new Unchecked<>(() -> (T) new ICalReader(new StringResponseHandler().handleResponse(outer.response)).readNext()).value()),
                        new Default<>(
                                o -> {
                                    // Any other property, or getetag or calendar-data without an
                                    // ETag header, ends here.
                                    throw new IllegalStateException("Property not found: " + property.qualifiedName());
                                }))
                        .value(property);
    }
}
