/*
 * Turns the sync-collection report of an address book into tree operations: one change set for
 * each reported contact response, then a final commit of the new sync token. The backend is
 * queried as soon as treeTransformation is called. Without a sync token, the report is wrapped in
 * SyncMultistatusDiffReader, which works against the opposite directory. Each response becomes a
 * contact change set from the factory and is applied with its ETag. The commit comes last and
 * reads the token from the same reader that the contact operations walk through.
 */
package com.meltarix.davsync.syncframework.carddav.addressbook;

import com.meltarix.davsync.davclient.DavProperties;
import com.meltarix.davsync.davclient.model.webdav.Response;
import com.meltarix.davsync.davclient.model.webdav.SyncMultistatusReader;
import com.meltarix.davsync.syncframework.carddav.addressbook.backend.CardDavBackend;
import com.meltarix.davsync.syncframework.carddav.contacts.BasicCardDavContactChangeSetFactory;
import com.meltarix.davsync.syncframework.contracts.contacts.Addressbook;
import com.meltarix.davsync.syncframework.defaults.ApplyChangeSetOperations;
import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.exceptions.SyncError;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.iterators.SingletonIterator;
import org.dmfs.iterators.decorators.Serialized;
import org.dmfs.jems.iterator.decorators.Mapped;

import java.io.IOException;
import java.util.Iterator;

/**
 * The changes of a CardDAV address book since the given sync token, from a sync-collection report. Without a token (first
 * sync) the report lists all contacts, and local contacts missing from it are deleted. The last operation commits the
 * address book with the new sync token.
 */
public final class CardDavAddressbookChangeSet implements ChangeSet<Addressbook>
{
    private final CardDavBackend backend;
    private final Directory<Addressbook> opposite;
    /**
     * Null means there is no earlier token, and the report then lists every contact.
     */
    private final String syncToken;

    public CardDavAddressbookChangeSet(CardDavBackend backend, Directory<Addressbook> opposite, String syncToken)
    {
        this.backend = backend;
        this.opposite = opposite;
        this.syncToken = syncToken;
    }

    @Override
    public Id<Addressbook> id()
    {
        return Addressbook.ID;
    }

    @Override
    public TreeTransformation<Addressbook> treeTransformation()
    {
        SyncMultistatusReader report;
        try
        {
            // The report is fetched eagerly, so I/O and protocol failures surface here as a
            // SyncError rather than later, while the operations run.
            report = backend.changes(syncToken);
        }
        catch (IOException | ProtocolError | ProtocolException e)
        {
            throw new SyncError("Can't read the changes of the address book", e);
        }
        // On the first sync the diff reader stands in for the raw report, so that the opposite
        // directory is compared against the full listing.
        SyncMultistatusReader reader = syncToken == null ? new SyncMultistatusDiffReader(report, opposite) : report;
        BasicCardDavContactChangeSetFactory factory = new BasicCardDavContactChangeSetFactory(opposite, backend);
        // Serialized flattens the operation iterators of the individual responses into one
        // sequence, followed by the single commit operation. Responses are pulled from the reader
        // only as the operations are consumed.
        return new TreeTransformation.DelegatingTreeTransformation<>(
                new Serialized<>(new Mapped<Response, Iterator<TreeOperation<Addressbook>>>(
                        response -> new ApplyChangeSetOperations<>(factory.changeSet(response), etag(response)), reader)),
                new SingletonIterator<TreeOperation<Addressbook>>(editor -> {
                    try
                    {
                        editor.commit(reader.syncToken(), null);
                    }
                    catch (IOException | ProtocolException e)
                    {
                        // A failure to read the new token is raised as an EditorException from
                        // inside the commit operation.
                        throw new EditorException("Can't read the new sync token", e);
                    }
                }));
    }

    private static String etag(Response response)
    {
        // Only a response without an overall status carries an ETag. A response with its own
        // status, as for a removed member, gets null.
        return HttpStatus.NONE.equals(response.status()) ? response.propertyValue(DavProperties.GETETAG) : null;
    }
}
