/*
 * Connects the device contacts provider to the sync service for one account. prepare cleans up
 * local raw contacts and groups before a sync, and it can stop the sync when many contacts are
 * flagged deleted. directory and changeSet wrap the provider as an address book whose writes go to
 * the shared operationsQueue field. commit flushes that queue and then fills in missing group
 * titles. prepare does not use the shared queue; it builds its own queue and commits it twice.
 */
package com.meltarix.davsync.syncservice.carddav;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.BaseColumns;
import android.provider.ContactsContract;

import com.meltarix.davsync.syncframework.android.addressbook.AndroidAddressbook;
import com.meltarix.davsync.syncframework.android.addressbook.AndroidAddressbookChangeSet;
import com.meltarix.davsync.syncframework.android.backend.DataTable;
import com.meltarix.davsync.syncframework.android.backend.LazyContactData;
import com.meltarix.davsync.syncframework.android.backend.LowLevelRawContactUpdate;
import com.meltarix.davsync.syncframework.android.backend.LowLevelRowUpdate;
import com.meltarix.davsync.syncframework.android.backend.RawContactsQuery;
import com.meltarix.davsync.syncframework.android.backend.RawContactsTable;
import com.meltarix.davsync.syncframework.android.backend.SimpleContactsBackendFactory;
import com.meltarix.davsync.syncframework.android.contacts.SimpleContactChangeSetFactory;
import com.meltarix.davsync.syncframework.android.contacts.data.SimpleEntityFactory;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsQueue;
import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.BasicOperationsQueue;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.SimpleOperationsBatch;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.SingletonOperationsBatch;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.SyncAdapterTable;
import com.meltarix.davsync.syncframework.contracts.contacts.Addressbook;
import com.meltarix.davsync.syncframework.contracts.contacts.GroupMembership;
import com.meltarix.davsync.syncframework.defaults.StringId;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncservice.SyncSource;
import com.meltarix.davsync.syncservice.utils.ShowTooManyDeletesProc;

import java.util.UUID;

import org.dmfs.android.contactspal.views.RawContacts;
import org.dmfs.android.contentpal.Predicate;
import org.dmfs.android.contentpal.operations.BulkDelete;
import org.dmfs.android.contentpal.predicates.EqArg;
import org.dmfs.android.contentpal.tools.RowCount;
import org.dmfs.android.contentpal.transactions.BaseTransaction;
import org.dmfs.android.contentpal.views.Synced;
import org.dmfs.android.syncstate.SyncState;
import org.dmfs.iterables.SingletonIterable;

import timber.log.Timber;

public final class ContactsContractSource implements SyncSource<Addressbook>
{
    /**
     * Matches raw contacts that have no source id and are flagged deleted; prepare deletes these
     * rows directly.
     */
    private final static String TRANSIENT_CONTACTS_SELECTION = String.format("%s is null AND %s=1", ContactsContract.RawContacts.SOURCE_ID, ContactsContract.RawContacts.DELETED);
    /**
     * Used to count the deleted raw contacts and, when deletions are discarded, to bulk-delete the
     * same rows.
     */
    private final static Predicate<ContactsContract.RawContacts> DELETED_RAWCONTACTS_PREDICATE = new EqArg<>(ContactsContract.RawContacts.DELETED, 1);
    /**
     * SYNC2 holds the contact uid here; rows where it is null or empty get a fresh random UUID in
     * prepare.
     */
    private final static String NO_UID_CONTACTS_SELECTION = String.format("%1$s is null or %1$s == ''", ContactsContract.RawContacts.SYNC2);
    /**
     * Matches rows that have a non-empty source id but a null or empty SYNC3, the column prepare
     * fills with property state through LazyContactData.
     */
    private final static String NO_PROPERTY_STATE_CONTACTS_SELECTION = String.format("%1$s is not null and %1$s !='' and (%2$s is null or %2$s == '')",
            ContactsContract.RawContacts.SOURCE_ID, ContactsContract.RawContacts.SYNC3);
    private final ContentProviderClient providerClient;
    private final Account account;
    /**
     * Shared by directory, changeSet and commit, so the operations that the address book objects
     * enqueue are flushed by commit.
     */
    private final OperationsQueue operationsQueue;


    public ContactsContractSource(ContentProviderClient providerClient, Account account) throws RemoteException
    {
        this.providerClient = providerClient;
        this.account = account;
        this.operationsQueue = new BasicOperationsQueue(providerClient);
    }


    @Override
    public boolean prepare(Context context, SyncState state, Bundle extras, SyncResult syncResult) throws RemoteException, OperationApplicationException
    {
        /*
        Remove RawContacts that have no source id and are flagged for deletion.
         */
        OperationsQueue queue = new BasicOperationsQueue(providerClient);

        // Each matching row becomes its own single-operation batch in the local queue, which is
        // committed after the property-state step.
        for (Row oldContact : new RawContactsQuery(providerClient, account, TRANSIENT_CONTACTS_SELECTION, null))
        {
            queue.enqueue(new SingletonOperationsBatch(oldContact.delete()));
        }

        /*
        Compensate contacts without uid.
         */
        for (Row oldContact : new RawContactsQuery(providerClient, account, NO_UID_CONTACTS_SELECTION, null))
        {
            ContentValues contentValues = new ContentValues(1);
            // A new random UUID is drawn per row, so two contacts without a uid never share one;
            // only SYNC2 is written.
            String uid = UUID.randomUUID().toString();
            contentValues.put(ContactsContract.RawContacts.SYNC2, uid);
            queue.enqueue(new SingletonOperationsBatch(oldContact.withValues(contentValues)));
        }


        /*
        Compensate contacts without property state.
         */
        long start = System.currentTimeMillis();
        int count = 0;
        // The factory and data table are built once and reused for every contact in the loop
        // below.
        SimpleEntityFactory contactFactory = new SimpleEntityFactory(providerClient);
        DataTable dataTable = new DataTable(providerClient);
        for (Row oldContact : new RawContactsQuery(providerClient, account, NO_PROPERTY_STATE_CONTACTS_SELECTION, null))
        {
            // LazyContactData reads the contact's data through dataTable, and
            // acknowledgeOperations yields the batch that is enqueued for that contact.
            queue.enqueue(new LazyContactData(contactFactory, oldContact, dataTable).acknowledgeOperations());
            count++;
        }
        // The logged time covers only building and queuing the operations, not the commit that
        // follows.
        Timber.i("Updated property state of %d contacts in %d millis.", count, System.currentTimeMillis() - start);
        // Commits the uid, deletion and property-state work before the group pass queries the
        // groups table.
        queue.commit();

        /*
        Compensate groups whose source id doesn't match their title, or which are flagged for deletion.
        Groups that are not deleted get their title as source id, are marked as not dirty, and their
        group membership data rows are updated accordingly.
        Deleted groups are purged and their members are marked dirty.
         */
        SyncAdapterTable groupTable = new SyncAdapterTable(providerClient, account,
                ContactsContract.Groups.CONTENT_URI, new String[] { BaseColumns._ID,
                                ContactsContract.Groups.SOURCE_ID, ContactsContract.Groups.TITLE,
                                ContactsContract.Groups.DIRTY, ContactsContract.Groups.DELETED });

        // %<s reuses the previous argument, so the clause reads SOURCE_ID is null or
        // SOURCE_ID!=TITLE or DELETED!=0.
        for (Row oldGroup : groupTable.query(String.format("%s is null or %<s!=%s or %s!=0",
                ContactsContract.Groups.SOURCE_ID, ContactsContract.Groups.TITLE, ContactsContract.Groups.DELETED), null, null))
        {
            long groupId = oldGroup.values().getAsLong(BaseColumns._ID);
            // Comparing through Integer.valueOf(0).equals avoids unboxing a null; a null DELETED
            // value falls through to the purge branch.
            if (Integer.valueOf(0).equals(oldGroup.values().getAsInteger(ContactsContract.Groups.DELETED)))
            {
                ContentValues updateGroupData = new ContentValues();
                updateGroupData.put(ContactsContract.Groups.SOURCE_ID, oldGroup.values().getAsString(ContactsContract.Groups.TITLE));
                updateGroupData.put(ContactsContract.Groups.DIRTY, 0);

                ContentValues updateMembershipData = new ContentValues();
                updateMembershipData.put(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID, groupId);

                // The group update and the membership data update go in one batch. The data update
                // matches group membership rows whose data1 equals this group's row id and sets
                // GROUP_ROW_ID to that id.
                queue.enqueue(new SimpleOperationsBatch(
                        oldGroup.withValues(updateGroupData),
                        new LowLevelRowUpdate(ContactsContract.Data.CONTENT_URI, "mimetype=? and data1=?",
                                new String[] { ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE, String.valueOf(groupId) }, updateMembershipData)
                ));
            }
            else
            {
                /*
                Purge the deleted group and mark its members dirty to have them propagated again.
                 */
                String rawGroupId = new StringId<>(GroupMembership.TYPE, oldGroup.values().getAsString(ContactsContract.Groups.SOURCE_ID)).hashId().toString();
                ContentValues makeMembersDirty = new ContentValues();
                makeMembersDirty.put(ContactsContract.RawContacts.DIRTY, 1);
                // rawGroupId is the hashed id of the group's source id. The LIKE pattern becomes
                // '%<id>%', so every raw contact of the account whose SYNC3 text contains that id
                // is marked dirty.
                queue.enqueue(new SimpleOperationsBatch(oldGroup.delete(),
                        new LowLevelRawContactUpdate(account,
                                String.format("%s like '%%%s%%'",
                                        ContactsContract.RawContacts.SYNC3, rawGroupId), null, makeMembersDirty)
                        ));
            }
        }
        // Commits the group fixes before the deleted rows are counted.
        queue.commit();

        // Counts this account's raw contacts whose DELETED flag is 1.
        int deletedRows = new RowCount<>(new Synced<>(account,
                new RawContacts(providerClient)), DELETED_RAWCONTACTS_PREDICATE).value();

        // Ten or more deleted rows trigger the guard: 9 deletions pass silently, while 10 need the
        // override flag, the discard flag or a user notice.
        if (deletedRows >= 10)
        {
            Timber.i("Too many deleted contacts: %s", deletedRows);
            // Both extras default to false, so a request that carries neither flag reaches the
            // notify branch.
            if (extras.getBoolean(ContentResolver.SYNC_EXTRAS_OVERRIDE_TOO_MANY_DELETIONS, false))
            {
                /**
                 * The sync request carries the {@code deletions_override} flag, so the deletions are pushed.
                 */
                Timber.i("Overridden by user, proceeding with sync");
            }
            else if (!extras.getBoolean("discard_deletions", false))
            {
                /**
                 * Neither override nor discard requested: notify the user about the deletions.
                 */
                Timber.i("Notifying user");
                // The sync result records the deleted count and one I/O exception, and the
                // notification below shows the same count.
                syncResult.stats.numDeletes = deletedRows;
                syncResult.stats.numIoExceptions = 1;
                new ShowTooManyDeletesProc("com.android.contacts", account, deletedRows).process(context);
                /**
                 * Cancel the sync for now.
                 */
                return false;
            }
            else
            {
                /**
                 * Discard the local deletions.
                 */
                Timber.i("Discarding local deletions");

                /**
                 * Permanently remove the deleted rows.
                 */
                new BaseTransaction().with(new SingletonIterable<>(new BulkDelete<>(
                        new org.dmfs.android.contentpal.tables.Synced<>(account, new org.dmfs.android.contactspal.tables.RawContacts()),
                        DELETED_RAWCONTACTS_PREDICATE))).commit(providerClient);

                /**
                 * Clear the sync token after the deleted rows have been removed.
                 */
                state.set(CardDavSource.SYNC_TOKEN, (String) null);
            }
        }

        // Reached when fewer than ten deleted rows were counted, when the override flag was set,
        // or after local deletions were discarded.
        return true;
    }


    @Override
    public void commit() throws RemoteException, OperationApplicationException
    {
        // Flushes the operations queued through directory and changeSet first, so rows written by
        // that queue are visible to the group query below.
        operationsQueue.commit();

        SyncAdapterTable groupTable = new SyncAdapterTable(providerClient, account, ContactsContract.Groups.CONTENT_URI,
                new String[] { BaseColumns._ID, ContactsContract.Groups.SOURCE_ID, ContactsContract.Groups.TITLE });

        // Groups with no title get their source id as title and are made visible; these updates
        // use the same queue and are flushed by the second commit.
        for (Row groupRow : groupTable.query(ContactsContract.Groups.TITLE + " is null", null, null))
        {
            ContentValues update = new ContentValues();
            update.put(ContactsContract.Groups.TITLE, groupRow.values().getAsString(ContactsContract.Groups.SOURCE_ID));
            update.put(ContactsContract.Groups.GROUP_VISIBLE, 1);
            operationsQueue.enqueue(new SingletonOperationsBatch(groupRow.withValues(update)));
        }
        operationsQueue.commit();
    }


    @Override
    public Directory<Addressbook> directory(SyncState syncState) throws RemoteException
    {
        // The backend and the address book both get operationsQueue, so their writes land in the
        // queue that commit flushes.
        return new AndroidAddressbook(
                new SimpleContactsBackendFactory(providerClient, account).contactsBackend(syncState, operationsQueue),
                operationsQueue);
    }


    @Override
    public ChangeSet<Addressbook> changeSet(Directory<Addressbook> directory, SyncState syncState) throws RemoteException
    {
        // Builds a new backend from the same provider, account and queue, so writes made through
        // the change set also wait for commit.
        return new AndroidAddressbookChangeSet(
                new RawContactsTable(providerClient, account),
                new SimpleContactChangeSetFactory(
                        new SimpleContactsBackendFactory(providerClient, account).contactsBackend(syncState, operationsQueue), operationsQueue));
    }
}
