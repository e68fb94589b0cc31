package com.meltarix.davsync.davclient.model.webdav;

import org.dmfs.httpessentials.exceptions.ProtocolException;

import java.io.IOException;

/**
 * A {@link MultistatusReader} of a sync-collection report, which also gives the new sync token.
 */
public interface SyncMultistatusReader extends MultistatusReader
{
    /**
     * The sync token; read after all responses.
     */
    String syncToken() throws IOException, ProtocolException;
}
