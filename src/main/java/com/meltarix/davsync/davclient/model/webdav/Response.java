/*
 * A read-only view of one DAV:response: its href or hrefs, a status for the whole response, and
 * each property's status and value, looked up by PropertyType.
 */
package com.meltarix.davsync.davclient.model.webdav;

import org.dmfs.httpessentials.HttpStatus;

import java.net.URI;
import java.util.List;

/**
 * A DAV:response element of a multistatus.
 */
public interface Response
{
    /**
     * The href of a response about a single resource.
     */
    URI href() throws IllegalStateException;

    /**
     * More than one href when a single status covers several resources; Expanded splits such a
     * response into one response per href.
     */
    List<URI> hrefs() throws IllegalStateException;

    /**
     * The status of the whole response; {@link HttpStatus#NONE} if it has propstats instead.
     */
    HttpStatus status();

    /**
     * The status of the propstat holding the property; NOT_FOUND if the server didn't return it.
     */
    <T> HttpStatus propertyStatus(PropertyType<T> type) throws IllegalStateException;

    <T> T propertyValue(PropertyType<T> type) throws IllegalStateException;
}
