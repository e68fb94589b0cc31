/*
 * Prepares the Android calendar provider for a sync of one account and hands out the directory and
 * change set views that read and write it. prepare queues a UID for every master event that has
 * none, then copies UID and sync data from master events that already have SYNC_DATA2 onto their
 * overrides that still lack it, and flushes. One OperationsQueue and one SyncDecorator are shared
 * by prepare, the directory and the change set, and commit flushes whatever is still queued.
 */
package com.meltarix.davsync.syncservice.caldav;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.SyncDecorator;
import com.meltarix.davsync.syncframework.android.calendarcontract.calendarcollection.AndroidCalendarCollection;
import com.meltarix.davsync.syncframework.android.calendarcontract.calendarcollection.AndroidCalendarCollectionChangeSet;
import com.meltarix.davsync.syncframework.contracts.calendars.CalendarCollection;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncservice.SyncSource;
import com.meltarix.davsync.syncservice.utils.AndroidSyncDecorator;
import com.meltarix.davsync.syncservice.utils.MapCollected;
import com.meltarix.davsync.syncservice.utils.contentpal.UpdateUidOperation;

import java.util.HashSet;
import java.util.Map;

import org.dmfs.android.calendarpal.views.Events;
import org.dmfs.android.contentpal.OperationsQueue;
import org.dmfs.android.contentpal.Predicate;
import org.dmfs.android.contentpal.Projection;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.batches.Yieldable;
import org.dmfs.android.contentpal.operations.Put;
import org.dmfs.android.contentpal.predicates.AllOf;
import org.dmfs.android.contentpal.predicates.IdIn;
import org.dmfs.android.contentpal.predicates.IsNull;
import org.dmfs.android.contentpal.predicates.NotNull;
import org.dmfs.android.contentpal.projections.MultiProjection;
import org.dmfs.android.contentpal.queues.BasicOperationsQueue;
import org.dmfs.android.contentpal.rowdata.SnapshotRowData;
import org.dmfs.android.contentpal.rowsets.Frozen;
import org.dmfs.android.contentpal.rowsets.QueryRowSet;
import org.dmfs.android.syncstate.SyncState;
import org.dmfs.jems.iterable.adapters.PresentValues;
import org.dmfs.jems.iterable.decorators.Mapped;
import org.dmfs.jems.optional.adapters.MapEntry;
import org.dmfs.jems.single.elementary.Collected;

public final class CalendarContractSource implements SyncSource<CalendarCollection>
{
    /**
     * Master events are the rows with no ORIGINAL_ID; this matches those that still have no
     * UID_2445.
     */
    private static final Predicate<CalendarContract.Events> MASTER_EVENTS_WITHOUT_UID_PREDICATE = new AllOf<>(
            new IsNull<>(CalendarContract.Events.UID_2445),
            new IsNull<>(CalendarContract.Events.ORIGINAL_ID));

    /**
     * Overrides (ORIGINAL_ID set) whose SYNC_DATA2 is still null, i.e. that have not yet received
     * their master's sync data.
     */
    private static final Predicate<CalendarContract.Events> UNSYNCED_OVERRIDES_PREDICATE = new AllOf<>(
            new NotNull<>(CalendarContract.Events.ORIGINAL_ID),
            new IsNull<>(CalendarContract.Events.SYNC_DATA2));

    /**
     * The three columns copied from a master onto its override; _ID is not part of it, so a Put
     * keeps the override's own row id.
     */
    private static final Projection<CalendarContract.Events> OVERRIDE_VALE_COPY_PROJECTION = new MultiProjection<>(
            CalendarContract.Events.UID_2445,
            CalendarContract.Events.SYNC_DATA2,
            CalendarContract.Events.SYNC_DATA1);

    private final Account account;

    private final OperationsQueue queue;

    private final SyncDecorator syncDecorator;


    public CalendarContractSource(ContentProviderClient contentProviderClient, Account account)
    {
        this.account = account;
        queue = new BasicOperationsQueue(contentProviderClient, 256 * 1024);
        syncDecorator = new AndroidSyncDecorator(account, contentProviderClient);
    }


    /**
     * Runs in a fixed order: enqueue UID assignment, freeze the unsynced overrides, build a map
     * from master _ID to snapshot, then enqueue one Put per override whose master is in the map.
     * Overrides are wrapped in Frozen because they are iterated twice, once to collect
     * ORIGINAL_IDs for IdIn and once to build the Puts. Only masters with non-null SYNC_DATA2
     * enter the map. Example: overrides 7 (ORIGINAL_ID "3") and 8 (ORIGINAL_ID "5"); if only
     * master 3 has SYNC_DATA2, the map is {"3": snapshot}, MapEntry is absent for 8, PresentValues
     * drops it, and only override 7 gets UID_2445, SYNC_DATA2 and SYNC_DATA1.
     */
    @Override
    public boolean prepare(Context context, SyncState syncState, Bundle authority, SyncResult syncResult)
            throws RemoteException, OperationApplicationException
    {
        // assign UIDs
        queue.enqueue(new Yieldable<>(new Mapped<>(
                (event) -> new UpdateUidOperation(account, event),
                new QueryRowSet<>(
                        syncDecorator.synced(Events::new),
                        new MultiProjection<>(CalendarContract.Events._ID),
                        MASTER_EVENTS_WITHOUT_UID_PREDICATE))));

        // copy UID and sync data of master events to their overrides.
        // get the overrides that have no SYNC_DATA2 yet
        Frozen<CalendarContract.Events> overrides = new Frozen<>(
                new QueryRowSet<>(
                        syncDecorator.synced(Events::new),
                        new MultiProjection<>(CalendarContract.Events._ID, CalendarContract.Events.ORIGINAL_ID),
                        UNSYNCED_OVERRIDES_PREDICATE));

        // create a map from the ids of the synced master events of these overrides to their snapshots.

        Map<String, RowSnapshot<CalendarContract.Events>> syncedOverrideExceptionsSnapshotMap = new MapCollected<>(
                snapshot -> snapshot.values().data(CalendarContract.Events._ID, i -> i).value(),
                new QueryRowSet<>(
                        syncDecorator.synced(Events::new),
                        new MultiProjection<>(
                                CalendarContract.Events._ID,
                                CalendarContract.Events.UID_2445,
                                CalendarContract.Events.SYNC_DATA2,
                                CalendarContract.Events.SYNC_DATA1),
                        new AllOf<CalendarContract.Events>(
                                new IdIn<>(
                                        new Collected<>(
                                                HashSet::new,
                                                new Mapped<>(
                                                        s -> s.values().data(CalendarContract.Events.ORIGINAL_ID, Long::parseLong).value(),
                                                        overrides)).value()),
                                new NotNull<>(CalendarContract.Events.SYNC_DATA2)))).value();

        // set UID and sync data of overrides to the values of the master event they belong to
        queue.enqueue(new Yieldable<>(new PresentValues<>(new Mapped<>(
                (RowSnapshot<CalendarContract.Events> override) -> new org.dmfs.jems.optional.decorators.Mapped<>(
                        (RowSnapshot<CalendarContract.Events> snapshot) -> new Put<>(
                                override,
                                new SnapshotRowData<>(OVERRIDE_VALE_COPY_PROJECTION, snapshot.values())),
                        new MapEntry<>(syncedOverrideExceptionsSnapshotMap, override.values().data(CalendarContract.Events.ORIGINAL_ID, l -> l).value())),
                overrides))));

        // Sends both queued batches to the provider before prepare returns, so the new UIDs and
        // copied override data are stored before the sync goes on.
        queue.flush();
        // No condition here stops the sync; failures surface only as the declared exceptions.
        return true;
    }


    @Override
    public void commit() throws RemoteException, OperationApplicationException
    {
        // Writes the operations still waiting in the queue that the directory and change set were
        // given.
        queue.flush();
    }


    @Override
    public Directory<CalendarCollection> directory(SyncState syncState)
    {
        // A new instance per call, built on the same decorator, queue and account as prepare.
        return new AndroidCalendarCollection(syncDecorator, queue, account);
    }


    @Override
    public ChangeSet<CalendarCollection> changeSet(Directory<CalendarCollection> directory, SyncState syncState)
    {
        // The directory and syncState arguments are not used; the change set works on the same
        // queue and decorator.
        return new AndroidCalendarCollectionChangeSet(queue, syncDecorator);
    }
}
