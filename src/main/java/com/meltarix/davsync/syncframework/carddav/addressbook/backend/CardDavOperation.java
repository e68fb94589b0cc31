/*
 * Declares one queued write to the address book. The backend calls it during its commit and passes
 * in its own executor and address book URI, so the operation needs no connection state of its own.
 */
package com.meltarix.davsync.syncframework.carddav.addressbook.backend;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.exceptions.EditorException;

import org.dmfs.httpessentials.client.HttpRequestExecutor;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;

import java.io.IOException;
import java.net.URI;

/**
 * A change to the address book on the server, run when the backend commits.
 */
public interface CardDavOperation
{
    /**
     * Runs the change on the server. Any of the declared exceptions aborts the backend's commit.
     */
    void commit(HttpRequestExecutor executor, URI addressbookUri) throws ProtocolException, ProtocolError, IOException, RemoteException,
            OperationApplicationException, EditorException;
}
