/*
 * Holds the data rows of one raw contact, loaded lazily and keyed by entity id. A row counts as
 * modified when its SYNC2 value differs from DATA_VERSION. An id counts as deleted when it is
 * listed in the raw contact's SYNC3 value but no longer has a row. The patch builder collects
 * create, update and delete operations and rewrites SYNC3 from the shared actualIds set.
 * acknowledgeOperations marks modified rows as synced and rewrites SYNC3 the same way.
 */
package com.meltarix.davsync.syncframework.android.backend;

import android.content.ContentValues;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.meltarix.davsync.syncframework.android.contacts.data.EntityFactory;
import com.meltarix.davsync.syncframework.android.propertystate.IdCollectionPropertyState;
import com.meltarix.davsync.syncframework.android.propertystate.StringPropertyState;
import com.meltarix.davsync.syncframework.android.provideroperations.Operation;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsBatch;
import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.android.provideroperations.Table;
import com.meltarix.davsync.syncframework.defaults.Fluent;
import com.meltarix.davsync.syncframework.exceptions.UnsupportedContentException;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dmfs.iterators.SingletonIterator;
import org.dmfs.iterators.decorators.Serialized;
import org.dmfs.iterators.decorators.Sieved;

import timber.log.Timber;

public final class LazyContactData implements ContactData {
    /**
     * Caches the loaded rows by entity id, with empty meaning not loaded yet. A raw contact with
     * no supported rows stays empty, so every later access queries the table again.
     */
    private final Map<Id<?>, Row> entityMap = new HashMap<>(15);
    /**
     * Ids the contact should hold once pending changes apply. The set is seeded from the loaded
     * rows and then changed by the patch builder's put and delete calls.
     */
    private final Set<Id<?>> actualIds = new HashSet<>(15);
    private final EntityFactory entityFactory;
    private final Row rawContact;
    private final Table dataTable;

    public LazyContactData(EntityFactory entityFactory, Row rawContact, Table dataTable) {
        this.entityFactory = entityFactory;
        this.rawContact = rawContact;
        this.dataTable = dataTable;
    }

    @Override
    public <T> Entity<T> entity(Id<T> id) {
        try {
            return (Entity<T>) entityFactory.entity(entityMap().get(id));
        } catch (UnsupportedContentException e) {
            // Loading already skipped rows with unsupported content, so reaching this catch for a
            // known id is treated as an inconsistent state rather than a recoverable error.
            throw new IllegalStateException(String.format("Valid id %s referrred to illegal content type", id.toString()), e);
        }
    }

    @Override
    public <T> boolean contains(Id<T> id) {
        return entityMap().containsKey(id);
    }

    @Override
    public OperationsBatch acknowledgeOperations() {
        List<Operation> operationList = new ArrayList<>(entityMap().size());

        ContentValues syncIdUpdateValues = new ContentValues(1);
        // SYNC3 is rewritten from actualIds, so it reflects every put and delete made through
        // patch builders so far.
        syncIdUpdateValues.put(RawContacts.SYNC3, new IdCollectionPropertyState(actualIds).toString());
        Operation syncIdUpdateOperation = rawContact.withValues(syncIdUpdateValues);
        operationList.add(syncIdUpdateOperation);

        // The batch size is the sum of the sizes of all its operations, starting with the SYNC3
        // update.
        int size = syncIdUpdateOperation.size();
        Iterator<Id<?>> modified = modifiedIds();
        while (modified.hasNext()) {
            Id<?> id = modified.next();
            // Reading the field directly works because modifiedIds() has already loaded the map.
            Row dataRow = entityMap.get(id);
            ContentValues updated = new ContentValues(1);
            // SYNC2 is set one above the current DATA_VERSION. For example, version 4 gets SYNC2
            // 5, so the row stays out of modifiedIds() only once DATA_VERSION itself reaches 5.
            updated.put(Data.SYNC2, dataRow.values().getAsInteger(Data.DATA_VERSION) + 1);
            Operation update = entityMap.get(id).withValues(updated);
            size += update.size();
            operationList.add(update);
        }
        // The running total is copied into a final local so the anonymous batch can return it.
        final int finalSize = size;
        return new OperationsBatch() {
            @Override
            public Iterator<Operation> iterator() {
                return operationList.iterator();
            }

            @Override
            public int size() {
                return finalSize;
            }
        };
    }

    @Override
    public Iterator<Id<?>> modifiedIds() {
        // Values are compared as text, so a row whose SYNC2 was never set differs from any
        // DATA_VERSION and counts as modified.
        return new Fluent<>(entityMap().values().iterator())
                .filtered(row -> {
                    ContentValues contentValues = row.values();
                    return !TextUtils.equals(contentValues.getAsString(Data.DATA_VERSION), contentValues.getAsString(Data.SYNC2));
                })
                .mapped(row -> {
                    try {
                        // The id is derived again from the row through the factory instead of
                        // being taken from the map key.
                        return entityFactory.entity(row).id();
                    } catch (UnsupportedContentException e) {
                        throw new IllegalStateException("Entitymap contains a row of an unsupported content row.", e);
                    }
                });
    }

    @Override
    public Iterator<HashId> deletedHashIds() {
        // SYNC3 holds the ids recorded at the last write. Those that no longer match a loaded row
        // are reported as deleted.
        Iterable<HashId> oldIds = new StringPropertyState(rawContact.values().getAsString(RawContacts.SYNC3));
        Set<HashId> actualHashIds = new HashSet<>(entityMap().size() * 2);
        for (Id<?> id : entityMap.keySet()) {
            actualHashIds.add(id.hashId());
        }
        // Filtering is lazy. For example, if SYNC3 lists a, b and c and rows exist only for a and
        // c, the iterator yields just b.
        return new Sieved<HashId>(hashId -> {
            return !actualHashIds.contains(hashId);
        }, oldIds.iterator());
    }

    @Override
    public Iterator<Id<?>> iterator() {
        return entityMap().keySet().iterator();
    }

    private Map<Id<?>, Row> entityMap() {
        if (entityMap.size() > 0) {
            return entityMap;
        }

        // Selects every data row whose RAW_CONTACT_ID equals this raw contact's _ID, with no sort
        // order.
        for (Row row : dataTable.query(
                String.format("%s = ?", Data.RAW_CONTACT_ID),
                new String[]{rawContact.values().getAsString(RawContacts._ID)},
                null)) {
            try {
                Node id = entityFactory.entity(row);
                entityMap.put(id.id(), row);
            } catch (UnsupportedContentException e) {
                Timber.i(e, "Ignoring data row with unsupported content");
            }
        }
        // actualIds is seeded only when rows are actually loaded. Later edits come from the patch
        // builder.
        actualIds.addAll(entityMap.keySet());
        return entityMap;
    }

    @Override
    public ContactDataOperationsBuilder patchBuilder() {
        return new ContactDataOperationsBuilder() {
            // Operations are keyed by id, so a later put or delete for the same id replaces the
            // earlier operation.
            private final Map<Id<?>, Operation> operationsMap = new HashMap<>(15);

            @Override
            public void delete(Id<?> id) {
                Row toDelete = entityMap().get(id);
                // An id without a row produces no provider operation. It is only dropped from
                // actualIds.
                if (toDelete != null) {
                    operationsMap.put(id, toDelete.delete());
                }
                LazyContactData.this.actualIds.remove(id);
            }

            @Override
            public void put(Entity<?> entity) {
                // Ids without a loaded row get a create operation bound to the raw contact.
                // Existing ids get an update of their row.
                if (!entityMap().containsKey(entity.id())) {
                    operationsMap.put(entity.id(), entityFactory.rowCreateOperation(entity, rawContact));
                } else {
                    operationsMap.put(entity.id(), entityFactory.rowUpdateOperation(entity, entityMap().get(entity.id())));
                }
                LazyContactData.this.actualIds.add(entity.id());
            }

            @Override
            public OperationsBatch batchOperations() {
                // The SYNC3 value is captured when the batch is made. Puts or deletes made
                // afterwards change the operations it iterates but not this SYNC3 value.
                final ContentValues editedSync3 = new ContentValues(1);
                editedSync3.put(RawContacts.SYNC3, new IdCollectionPropertyState(actualIds).toString());
                return new OperationsBatch() {
                    @Override
                    public int size() {
                        int size = 0;
                        // The size is recomputed by iterating the batch, so it follows the current
                        // contents of operationsMap.
                        for (Operation op : this) {
                            size += op.size();
                        }
                        return size;
                    }

                    @Override
                    public Iterator<Operation> iterator() {
                        // Row operations come first, and the raw contact's SYNC3 update always
                        // comes last.
                        return new Serialized<Operation>(
                                operationsMap.values().iterator(),
                                new SingletonIterator<>(rawContact.withValues(editedSync3))
                        );
                    }
                };
            }
        };
    }


}
