/*
 * Applies one tree operation to a CardDAV address book by handing it an editor that only lets it
 * descend into contacts. Every other edit on the address-book level throws
 * UnsupportedOperationException. A contact edit gets a CardDavContactEditor built on the shared
 * backend, a lazily loaded resource and the contact's resolved server path. commit() only runs the
 * operation. Nothing in this class calls backend.commit(), so the requests the contact editors
 * post stay queued in the backend until that commit runs.
 */
package com.meltarix.davsync.syncframework.carddav.addressbook;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.carddav.addressbook.backend.CardDavBackend;
import com.meltarix.davsync.syncframework.carddav.contacts.CardDavContactEditor;
import com.meltarix.davsync.syncframework.contracts.contacts.Addressbook;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.defaults.UriId;
import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.Transaction;
import com.meltarix.davsync.syncframework.model.TreeEditor;
import com.meltarix.davsync.syncframework.model.TreeOperation;

import java.net.URI;

/**
 * Applies one operation to the CardDAV address book: contacts are edited by {@link CardDavContactEditor}s, which post
 * their requests to the backend. Contact ids are server paths; relative ones (new contacts) are resolved against the
 * address book.
 */
final class CardDavTransaction implements Transaction<Addressbook>
{
    /**
     * Shared with every contact editor created below, so all their requests are posted to the same
     * queue.
     */
    private final CardDavBackend backend;
    private final TreeOperation<Addressbook> operation;

    CardDavTransaction(CardDavBackend backend, TreeOperation<Addressbook> operation)
    {
        this.backend = backend;
        this.operation = operation;
    }

    @Override
    public void commit() throws EditorException, RemoteException, OperationApplicationException
    {
        // The editor is built fresh on each commit and keeps no state of its own; it only forwards
        // to the backend.
        operation.apply(new TreeEditor<Addressbook>()
        {
            @Override
            public void delete()
            {
                throw new UnsupportedOperationException("Can't delete the address book");
            }

            @Override
            public <V> void deleteEntity(Id<V> id)
            {
                throw new UnsupportedOperationException("Address books have no entities");
            }

            @Override
            public void deleteEntity(HashId id)
            {
                throw new UnsupportedOperationException("Address books have no entities");
            }

            @Override
            public <V> void putEntity(Entity<V> entity)
            {
                throw new UnsupportedOperationException("Address books have no entities");
            }

            @SuppressWarnings("unchecked")
            @Override
            public <V> TreeEditor<V> subtreeEditor(Id<V> id)
            {
                // Only contact subtrees are accepted; any other id type fails here before any
                // backend call is made.
                if (!Contact.TYPE.equals(id.type()))
                {
                    throw new IllegalArgumentException(String.format("Address books don't contain %s", id));
                }
                URI path = URI.create(backend.addressbookUri().resolve(id.toString()).getRawPath());
                // The resource is only a Lazy, so no GET is sent until the editor asks for it. The
                // unchecked cast holds because the type check above guarantees V is Contact.
                return (TreeEditor<V>) new CardDavContactEditor(backend, backend.resource(path), new UriId<>(Contact.TYPE, path));
            }

            // The callback is never invoked at this level.
            @Override
            public void commit(String version, OnCommitCallback<Addressbook> callback)
            {
                // the server keeps the version of the address book
            }
        });
    }
}
