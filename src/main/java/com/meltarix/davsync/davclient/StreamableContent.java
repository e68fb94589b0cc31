/*
 * An upload body: its media type plus a writer of its bytes, consumed by StreamableRequestEntity.
 */
package com.meltarix.davsync.davclient;

import org.dmfs.httpessentials.types.MediaType;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A resource body to upload.
 */
public interface StreamableContent
{
    MediaType contentType();

    void writeTo(OutputStream out) throws IOException;
}
