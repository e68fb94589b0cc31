/*
 * Builds what goes to the server for a dirty raw contact, then marks the row as synced once the
 * server accepts it. changeSet returns a deletion when DELETED is 1. Otherwise it returns one tree
 * operation that puts the UID and each modified entity and deletes each removed entity by hash.
 * onCommit returns the matching callback that writes the assigned path and ETag back, or removes
 * the deleted row. Both methods read the same Row, so they must be given the same raw contact.
 */
package com.meltarix.davsync.syncframework.android.contacts;

import android.content.ContentValues;
import android.provider.ContactsContract.RawContacts;

import com.meltarix.davsync.syncframework.android.backend.AndroidContact;
import com.meltarix.davsync.syncframework.android.backend.ContactData;
import com.meltarix.davsync.syncframework.android.contacts.data.entities.AndroidUid;
import com.meltarix.davsync.syncframework.android.provideroperations.Operation;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsQueue;
import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.SingletonOperationsBatch;
import com.meltarix.davsync.syncframework.android.backend.ContactsBackend;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.defaults.DeletedChangeSet;
import com.meltarix.davsync.syncframework.defaults.UriId;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import org.dmfs.iterators.SingletonIterator;

import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The changes of a dirty raw contact, to send to the server: deleted contacts are deleted; otherwise its UID, its new
 * and changed entities are put and removed entities deleted. New contacts get the path "UID.vcf".
 */
public final class SimpleContactChangeSetFactory
{
    private final ContactsBackend backend;
    private final OperationsQueue queue;

    public SimpleContactChangeSetFactory(ContactsBackend backend, OperationsQueue queue)
    {
        this.backend = backend;
        this.queue = queue;
    }

    public ChangeSet<Contact> changeSet(Row rawContact)
    {
        // The id is computed before the deletion check, so a deleted contact is reported under the
        // same path it was synced with.
        AndroidContact contact = backend.contact(rawContact);
        Id<Contact> id = id(contact);
        // Comparing through Integer.valueOf(1) treats a missing DELETED value as not deleted
        // instead of failing on a null unboxing.
        if (Integer.valueOf(1).equals(rawContact.values().getAsInteger(RawContacts.DELETED)))
        {
            return new DeletedChangeSet<>(id, contact.remoteVersion());
        }
        return new ChangeSet<Contact>()
        {
            @Override
            public Id<Contact> id()
            {
                return id;
            }

            @Override
            public TreeTransformation<Contact> treeTransformation()
            {
                // The whole contact is sent as a single tree operation. Contact data is read only
                // when the transformation is applied, not when the change set is created.
                return new TreeTransformation.DelegatingTreeTransformation<>(new SingletonIterator<TreeOperation<Contact>>(editor -> {
                    ContactData data = contact.contactData();
                    // The UID goes first, before the entity changes, so the server side has it for
                    // every non-deleted change.
                    editor.putEntity(new AndroidUid(contact));
                    Iterator<Id<?>> modified = data.modifiedIds();
                    while (modified.hasNext())
                    {
                        editor.putEntity(data.entity(modified.next()));
                    }
                    // Removed entities are addressed by hash id, since their rows no longer exist
                    // to produce an entity.
                    Iterator<HashId> removed = data.deletedHashIds();
                    while (removed.hasNext())
                    {
                        editor.deleteEntity(removed.next());
                    }
                }));
            }
        };
    }

    /**
     * Marks the raw contact as synced once the server took the change: its path and ETag are stored, its data
     * acknowledged; deleted contacts are removed.
     */
    public OnCommitCallback<Contact> onCommit(Row rawContact)
    {
        // The callback reads DELETED again from the same row, so a deleted contact is removed
        // locally instead of being marked synced.
        return new OnCommitCallback.OnCommit<>((id, etag) -> {
            if (Integer.valueOf(1).equals(rawContact.values().getAsInteger(RawContacts.DELETED)))
            {
                queue.enqueue(new SingletonOperationsBatch(rawContact.delete()));
                return;
            }
            ContentValues values = new ContentValues();
            // The id confirmed by the server becomes SOURCE_ID, so later change sets use it as the
            // path instead of the "UID.vcf" form.
            values.put(RawContacts.SOURCE_ID, id.toString());
            values.put(RawContacts.SYNC1, etag);
            values.put(RawContacts.DIRTY, 0);
            List<Operation> operations = new ArrayList<>();
            // Acknowledge operations for the data rows go first and the raw-contact update last,
            // all in one batch, so the contact is not marked clean without them.
            for (Operation operation : backend.contact(rawContact).contactData().acknowledgeOperations())
            {
                operations.add(operation);
            }
            operations.add(rawContact.withValues(values));
            queue.enqueue(new com.meltarix.davsync.syncframework.android.provideroperations.defaults.SimpleOperationsBatch(operations.toArray(new Operation[0])));
        });
    }

    private static Id<Contact> id(AndroidContact contact)
    {
        // A contact with a source keeps it as its path; otherwise the path is the UID plus ".vcf",
        // e.g. UID "abc" gives "abc.vcf". The result is parsed by URI.create, which throws on text
        // that is not a valid URI.
        return new UriId<>(Contact.TYPE, URI.create(contact.source() != null ? contact.source() : contact.uid() + ".vcf"));
    }
}
