/*
 * Runs one TreeOperation against the local address book when committed. The operation gets a root
 * TreeEditor that supports only two calls. Opening a subtree for a Contact id returns an
 * AndroidContactEditor over that raw contact, existing or new, and the editor adds its provider
 * operations to the shared queue. Committing the root writes the version into the backend as the
 * new sync token. Every call to delete the root or its entities, and every put on the root,
 * throws.
 */
package com.meltarix.davsync.syncframework.android.addressbook;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.android.backend.ContactsBackend;
import com.meltarix.davsync.syncframework.android.contacts.AndroidContactEditor;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsQueue;
import com.meltarix.davsync.syncframework.contracts.contacts.Addressbook;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.Transaction;
import com.meltarix.davsync.syncframework.model.TreeEditor;
import com.meltarix.davsync.syncframework.model.TreeOperation;

/**
 * Applies one operation to the Android address book: contacts are edited by {@link AndroidContactEditor}s writing to the
 * queue; committing the address book itself stores its new sync token.
 */
final class AddressbookTransaction implements Transaction<Addressbook>
{
    private final ContactsBackend backend;
    /**
     * Shared with every contact editor created here; this class only passes it on and never
     * applies its operations itself.
     */
    private final OperationsQueue queue;
    private final TreeOperation<Addressbook> operation;

    AddressbookTransaction(ContactsBackend backend, OperationsQueue queue, TreeOperation<Addressbook> operation)
    {
        this.backend = backend;
        this.queue = queue;
        this.operation = operation;
    }

    @Override
    public void commit() throws EditorException, RemoteException, OperationApplicationException
    {
        // The editor keeps no state of its own, so everything it does lands in the backend or the
        // queue.
        operation.apply(new TreeEditor<Addressbook>()
        {
            @Override
            public void delete()
            {
                // The root itself can't be removed; only its contacts change, through subtree
                // editors.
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
                // Ids of any other type are rejected here, because the unchecked casts below would
                // otherwise go through without complaint.
                if (!Contact.TYPE.equals(id.type()))
                {
                    throw new IllegalArgumentException(String.format("Address books don't contain %s", id));
                }
                Id<Contact> contactId = (Id<Contact>) id;
                // An id the backend already knows edits that raw contact; otherwise newContact
                // describes a raw contact to be inserted by the first operation of a batch.
                return (TreeEditor<V>) new AndroidContactEditor(
                        backend.contains(contactId) ? backend.contact(contactId) : backend.newContact(contactId), queue, contactId);
            }

            @Override
            public void commit(String version, OnCommitCallback<Addressbook> callback)
            {
                // A null version leaves the stored token as it was, and the callback is never
                // called here; the token is written straight to the backend rather than through
                // the queue.
                if (version != null)
                {
                    backend.updateSyncToken(version);
                }
            }
        });
    }
}
