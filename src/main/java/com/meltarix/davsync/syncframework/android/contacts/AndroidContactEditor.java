/*
 * Applies a contact received from the server to its local raw contact. Calls to putEntity and
 * deleteEntity only collect changes: data entities go into a patch builder, a Uid entity is kept
 * aside, and delete only sets a flag. Nothing reaches the queue until commit, which enqueues
 * either a single delete or one batch holding the data-row changes followed by the raw-contact
 * update (SYNC1 version, DIRTY 0, optional SYNC2 UID). Then the callback runs.
 */
package com.meltarix.davsync.syncframework.android.contacts;

import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract.RawContacts;

import com.meltarix.davsync.syncframework.android.backend.AndroidContact;
import com.meltarix.davsync.syncframework.android.backend.ContactDataOperationsBuilder;
import com.meltarix.davsync.syncframework.android.provideroperations.Operation;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsBatch;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsQueue;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.SingletonOperationsBatch;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.contracts.contacts.Uid;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Writes a contact received from the server into its raw contact: the entities into data rows, the version (ETag) into
 * SYNC1, and clears the dirty flag. All writes of one contact go into one batch of the queue.
 */
public final class AndroidContactEditor implements TreeEditor<Contact>
{
    private final AndroidContact contact;
    private final OperationsQueue queue;
    private final Id<Contact> id;
    private final ContactDataOperationsBuilder patch;
    /**
     * Set only by a Uid entity; while null, commit leaves SYNC2 untouched.
     */
    private String uid;
    /**
     * Once set by delete(), commit ignores all collected entity changes.
     */
    private boolean deleted;

    public AndroidContactEditor(AndroidContact contact, OperationsQueue queue, Id<Contact> id)
    {
        this.contact = contact;
        this.queue = queue;
        this.id = id;
        // The patch builder is created once here and collects every entity change until commit
        // asks it for its batch.
        this.patch = contact.contactData().patchBuilder();
    }

    @Override
    public void delete()
    {
        deleted = true;
    }

    @Override
    public <V> void deleteEntity(Id<V> id)
    {
        // Removal of the data row is only recorded in the patch; it happens when the batch from
        // commit is applied.
        patch.delete(id);
    }

    @Override
    public void deleteEntity(HashId id)
    {
        throw new UnsupportedOperationException("Android contacts delete entities by id only");
    }

    @Override
    public <V> void putEntity(Entity<V> entity)
    {
        // The UID is not stored in a data row but in the raw contact's SYNC2 column at commit, so
        // it bypasses the patch.
        if (entity instanceof Uid)
        {
            uid = ((Uid) entity).uid();
        }
        else
        {
            patch.put(entity);
        }
    }

    @Override
    public <V> TreeEditor<V> subtreeEditor(Id<V> id)
    {
        throw new UnsupportedOperationException("Contacts have no sub-directories");
    }

    @Override
    public void commit(String version, OnCommitCallback<Contact> callback) throws RemoteException, OperationApplicationException
    {
        if (deleted)
        {
            // A delete is enqueued only if the contact has a source and its row carries an _ID.
            // Otherwise nothing is enqueued, but the callback below still runs.
            if (contact.source() != null && contact.row().values().containsKey(RawContacts._ID))
            {
                queue.enqueue(new SingletonOperationsBatch(contact.row().delete()));
            }
        }
        else
        {
            ContentValues values = new ContentValues();
            values.put(RawContacts.SYNC1, version);
            values.put(RawContacts.DIRTY, 0);
            if (uid != null)
            {
                values.put(RawContacts.SYNC2, uid);
            }
            // The patch operations come first and the raw-contact update last, so the version and
            // DIRTY 0 go in the same batch as the data changes.
            OperationsBatch patchBatch = patch.batchOperations();
            List<Operation> operations = new ArrayList<>();
            for (Operation operation : patchBatch)
            {
                operations.add(operation);
            }
            operations.add(contact.row().withValues(values));
            queue.enqueue(new OperationsBatch()
            {
                @Override
                public int size()
                {
                    // Counts the patch operations plus the single raw-contact update, matching the
                    // list handed out by iterator().
                    return patchBatch.size() + 1;
                }

                @Override
                public Iterator<Operation> iterator()
                {
                    return operations.iterator();
                }
            });
        }
        // The callback is called on both the delete and the update path, and only after the
        // operations are enqueued, not after they are applied.
        if (callback != null)
        {
            callback.onCommit(id, version);
        }
    }
}
