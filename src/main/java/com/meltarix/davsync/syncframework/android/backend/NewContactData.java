/*
 * Stands in for the data of a raw contact that has not been inserted yet. It reports no entities,
 * no modified ids and no deleted ids, so entity lookup and acknowledging both fail. Its patch
 * builder collects one create operation per put entity, bound to the pending raw contact row. It
 * then batches the raw-contact insert first, the data rows next, and a final update that writes
 * the ids of all put entities into SYNC3. Deletes are ignored because nothing exists to delete.
 */
package com.meltarix.davsync.syncframework.android.backend;

import android.content.ContentValues;
import android.provider.ContactsContract.RawContacts;

import com.meltarix.davsync.syncframework.android.contacts.data.EntityFactory;
import com.meltarix.davsync.syncframework.android.propertystate.IdCollectionPropertyState;
import com.meltarix.davsync.syncframework.android.provideroperations.Operation;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsBatch;
import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.InsertedRow;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;

import org.dmfs.iterators.EmptyIterator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * The data of a raw contact that is still to be inserted: its patch inserts the raw contact first, then its data rows.
 */
final class NewContactData implements ContactData
{
    /**
     * Turns each put entity into a create operation tied to the raw contact row.
     */
    private final EntityFactory entityFactory;
    /**
     * The pending raw contact. batchOperations casts it to InsertedRow to get its insert
     * operation, so it has to be an InsertedRow.
     */
    private final Row rawContact;

    NewContactData(EntityFactory entityFactory, Row rawContact)
    {
        this.entityFactory = entityFactory;
        this.rawContact = rawContact;
    }

    @Override
    public <T> Entity<T> entity(Id<T> id)
    {
        // No entity exists before insertion, so every lookup fails; contains answers false, which
        // lets callers check first.
        throw new NoSuchElementException("A new contact has no entities yet");
    }

    @Override
    public <T> boolean contains(Id<T> id)
    {
        return false;
    }

    @Override
    public OperationsBatch acknowledgeOperations()
    {
        throw new UnsupportedOperationException("A new contact has nothing to acknowledge");
    }

    @Override
    public Iterator<Id<?>> modifiedIds()
    {
        return EmptyIterator.instance();
    }

    @Override
    public Iterator<HashId> deletedHashIds()
    {
        return EmptyIterator.instance();
    }

    @Override
    public Iterator<Id<?>> iterator()
    {
        return Collections.<Id<?>>emptyList().iterator();
    }

    @Override
    public ContactDataOperationsBuilder patchBuilder()
    {
        return new ContactDataOperationsBuilder()
        {
            // Data-row create operations, kept in put order.
            private final List<Operation> operations = new ArrayList<>();
            // Ids of the put entities. The LinkedHashSet keeps first-put order and keeps a
            // repeated id once, while operations still gains one create for every put.
            private final Set<Id<?>> ids = new LinkedHashSet<>();

            @Override
            public void delete(Id<?> id)
            {
                // nothing was inserted yet
            }

            @Override
            public void put(Entity<?> entity)
            {
                operations.add(entityFactory.rowCreateOperation(entity, rawContact));
                ids.add(entity.id());
            }

            @Override
            public OperationsBatch batchOperations()
            {
                // The capacity leaves room for the insert before the data rows and the state
                // update after them; for example, 3 puts give 5 operations.
                List<Operation> all = new ArrayList<>(operations.size() + 2);
                // The raw contact insert goes first so that the data rows referring to it come
                // after it in the batch.
                all.add(((InsertedRow) rawContact).insert());
                all.addAll(operations);
                ContentValues state = new ContentValues(1);
                // The collected ids are serialized into SYNC3 and written by a final update of the
                // raw contact row, after all data rows.
                state.put(RawContacts.SYNC3, new IdCollectionPropertyState(ids).toString());
                all.add(rawContact.withValues(state));
                // The batch is a view over the list built in this call; each call builds a new
                // list from the same collected operations and ids.
                return new OperationsBatch()
                {
                    @Override
                    public int size()
                    {
                        return all.size();
                    }

                    @Override
                    public Iterator<Operation> iterator()
                    {
                        return all.iterator();
                    }
                };
            }
        };
    }
}
