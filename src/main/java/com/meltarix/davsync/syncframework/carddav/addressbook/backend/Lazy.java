/*
 * Declares a deferred value whose loading may talk to the server, so reading it can fail with HTTP
 * or protocol errors.
 */
package com.meltarix.davsync.syncframework.carddav.addressbook.backend;

import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;

import java.io.IOException;

/**
 * A value loaded from the server when first needed.
 */
public interface Lazy<T>
{
    /**
     * Loads the value; an implementation may load it again on each call.
     */
    T get() throws ProtocolException, ProtocolError, IOException;
}
