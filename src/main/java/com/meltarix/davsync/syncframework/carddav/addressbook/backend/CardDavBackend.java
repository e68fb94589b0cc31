/*
 * Declares what the CardDAV sync layer needs from one address book collection: its URI, a change
 * report, lazily loaded vCard resources, and a queue of write operations that commit() runs.
 * Callers post operations first and commit afterwards.
 */
package com.meltarix.davsync.syncframework.carddav.addressbook.backend;

import com.meltarix.davsync.davclient.model.webdav.SyncMultistatusReader;
import com.meltarix.davsync.syncframework.exceptions.EditorException;

import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;

import java.io.IOException;
import java.net.URI;

/**
 * An address book collection on a CardDAV server.
 */
public interface CardDavBackend
{
    /**
     * The collection URI that resource paths and new contact ids are resolved against.
     */
    URI addressbookUri();

    /**
     * The changes since the given sync token (all resources for null), by sync-collection report.
     */
    SyncMultistatusReader changes(String syncToken) throws IOException, ProtocolError, ProtocolException;

    /**
     * The vCard resource at the given path, loaded when first needed.
     */
    Lazy<VCardResource> resource(URI path);

    /**
     * Queues a change. It reaches the server only when commit() runs.
     */
    void postOperation(CardDavOperation operation);

    /**
     * Runs the posted operations.
     */
    void commit() throws EditorException;
}
