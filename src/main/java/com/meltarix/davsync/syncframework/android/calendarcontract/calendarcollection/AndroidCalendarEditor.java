/*
 * Collects the values of one calendar and writes them to its calendar row on commit: an update for
 * an existing row, or an insert into a virtual row for a new one. The tree editor calls putEntity
 * for the calendar's entities, then subtreeEditor for each event, then commit. For a new calendar,
 * subtreeEditor inserts the row early with the values gathered so far, which is why entities must
 * come first. Event editors share the same queue and calendar row, so their event rows refer to
 * this calendar.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.calendarcollection;

import android.accounts.Account;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.SyncDecorator;
import com.meltarix.davsync.syncframework.android.calendarcontract.events.AndroidExistingEventEditor;
import com.meltarix.davsync.syncframework.contracts.calendars.Calendar;
import com.meltarix.davsync.syncframework.contracts.calendars.Event;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.CalendarEntity;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.CalendarOwnerEntity;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;

import org.dmfs.android.calendarpal.views.CalendarScoped;
import org.dmfs.android.calendarpal.views.Events;
import org.dmfs.android.contentpal.OperationsQueue;
import org.dmfs.android.contentpal.RowData;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.operations.Delete;
import org.dmfs.android.contentpal.operations.Put;
import org.dmfs.android.contentpal.predicates.AllOf;
import org.dmfs.android.contentpal.predicates.EqArg;
import org.dmfs.android.contentpal.predicates.IsNull;
import org.dmfs.android.contentpal.references.VirtualRowReference;
import org.dmfs.android.contentpal.rowdata.Composite;
import org.dmfs.android.contentpal.rowsets.QueryRowSet;
import org.dmfs.android.contentpal.rowsnapshots.MapRowSnapshot;
import org.dmfs.android.contentpal.rowsnapshots.VirtualRowSnapshot;
import org.dmfs.android.contentpal.tables.BaseTable;
import org.dmfs.jems.iterable.elementary.Seq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Writes a calendar received from the server into a calendar row of the account (inserted on first use, so its events can
 * refer to it), and gives the editors of its events.
 */
final class AndroidCalendarEditor implements TreeEditor<Calendar>
{
    private final SyncDecorator syncDecorator;
    private final OperationsQueue queue;
    private final Account account;
    private final Id<Calendar> id;
    private final RowSnapshot<CalendarContract.Calendars> calendarRow;
    /**
     * True when no calendar row with this _SYNC_ID existed when the editor was made; it decides
     * between insert and update and whether a delete has anything to remove.
     */
    private final boolean isNew;
    /**
     * Column values from the put entities, kept in call order and applied together by
     * calendarData.
     */
    private final List<RowData<CalendarContract.Calendars>> values = new ArrayList<>();
    /**
     * Only marks the calendar; the delete is queued at commit.
     */
    private boolean deleted;

    AndroidCalendarEditor(SyncDecorator syncDecorator, OperationsQueue queue, Account account, Id<Calendar> id, RowSnapshot<CalendarContract.Calendars> existing)
    {
        this.syncDecorator = syncDecorator;
        this.queue = queue;
        this.account = account;
        this.id = id;
        this.isNew = existing == null;
        // A new calendar gets a virtual row on the synced Calendars table, so both the early
        // insert and the commit can write to it through the same snapshot.
        this.calendarRow = existing != null ? existing
                : new VirtualRowSnapshot<>(syncDecorator.synced(new BaseTable<CalendarContract.Calendars>(CalendarContract.Calendars.CONTENT_URI)));
    }

    @Override
    public void delete()
    {
        deleted = true;
    }

    @Override
    public <V> void deleteEntity(Id<V> id)
    {
        throw new UnsupportedOperationException("Calendar entities can't be deleted");
    }

    @Override
    public void deleteEntity(HashId id)
    {
        throw new UnsupportedOperationException("Calendar entities can't be deleted");
    }

    @Override
    public <V> void putEntity(Entity<V> entity)
    {
        // Entities are told apart by their fixed ids; any other entity is ignored without an
        // error.
        if (CalendarEntity.ID.equals(entity.id()))
        {
            CalendarEntity calendar = (CalendarEntity) entity;
            // Without a color, a fixed default color is written; a writable calendar gets owner
            // access and any other gets read access.
            values.add((context, builder) -> builder.withValue(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendar.name())
                    .withValue(CalendarContract.Calendars.CALENDAR_COLOR, calendar.color().isPresent() ? calendar.color().value() : 0xff2196f3)
                    .withValue(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                            calendar.writable() ? CalendarContract.Calendars.CAL_ACCESS_OWNER : CalendarContract.Calendars.CAL_ACCESS_READ));
        }
        else if (CalendarOwnerEntity.ID.equals(entity.id()))
        {
            String owner = null;
            for (String address : ((CalendarOwnerEntity) entity).owners())
            {
                // Keeps the first address, because once owner is set the expression returns it
                // unchanged; e.g. owners [a, b] give a.
                owner = owner == null ? address : owner;
            }
            // With no owner address at all, the account name is used as the owner.
            String ownerAccount = owner == null ? account.name : owner;
            values.add((context, builder) -> builder.withValue(CalendarContract.Calendars.OWNER_ACCOUNT, ownerAccount));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <V> TreeEditor<V> subtreeEditor(Id<V> eventId)
    {
        if (!Event.TYPE.equals(eventId.type()))
        {
            throw new IllegalArgumentException(String.format("Calendars contain events only, not %s", eventId));
        }
        // A new calendar can't be inserted without its values, so events before entities are
        // refused instead of inserting an empty row.
        if (isNew && values.isEmpty())
        {
            throw new IllegalStateException("A new calendar needs its entities before its events");
        }
        // Here the insert carries no version; CAL_SYNC1 is written only by the commit, once the
        // whole calendar has been received.
        if (isNew)
        {
            // insert the calendar now, so the events can refer to it
            try
            {
                queue.enqueue(new Seq<>(new Put<>(calendarRow, calendarData(null))));
            }
            catch (RemoteException | OperationApplicationException e)
            {
                // TreeEditor's subtreeEditor declares no checked exceptions, so provider failures
                // are rethrown unchecked with the calendar id.
                throw new RuntimeException("Can't insert calendar " + id, e);
            }
        }
        RowSnapshot<CalendarContract.Events> eventRow = null;
        if (!isNew)
        {
            // Only master events are searched: SYNC_DATA2 holds the event id, and rows with an
            // ORIGINAL_ID are exceptions of a recurring event and are skipped.
            for (RowSnapshot<CalendarContract.Events> row : new QueryRowSet<>(new CalendarScoped(calendarRow, syncDecorator.synced(Events::new)),
                    new org.dmfs.android.contentpal.projections.MultiProjection<>(CalendarContract.Events.SYNC_DATA2),
                    new AllOf<>(new EqArg<>(CalendarContract.Events.SYNC_DATA2, eventId.toString()), new IsNull<>(CalendarContract.Events.ORIGINAL_ID))))
            {
                // If several rows match, the last one returned by the query is used.
                eventRow = row;
            }
        }
        if (eventRow == null)
        {
            // No stored event yet: the editor gets a virtual row that already carries the event id
            // in SYNC_DATA2.
            eventRow = new MapRowSnapshot<>(new VirtualRowReference<>(syncDecorator.synced(new org.dmfs.android.calendarpal.tables.Events())),
                    Collections.singletonMap(CalendarContract.Events.SYNC_DATA2, eventId.toString()));
        }
        // The predicate marks the user's own address: a leading "mailto:" is stripped and the rest
        // is compared with the account name ignoring case, so "mailto:User@Host" matches account
        // "user@host"; null never matches.
        return (TreeEditor<V>) new AndroidExistingEventEditor(syncDecorator, eventRow, calendarRow, queue,
                address -> address != null && address.replaceFirst("^mailto:", "").equalsIgnoreCase(account.name));
    }

    @Override
    public void commit(String version, OnCommitCallback<Calendar> callback) throws RemoteException, OperationApplicationException
    {
        if (deleted)
        {
            // A calendar that was never inserted has no row, so a delete of a new calendar queues
            // nothing.
            if (!isNew)
            {
                queue.enqueue(new Seq<>(new Delete<>(calendarRow)));
            }
        }
        else
        {
            // The same Put serves both cases: it updates an existing row and writes the virtual
            // row of a new one, now with the version.
            queue.enqueue(new Seq<>(new Put<>(calendarRow, calendarData(version))));
        }
        if (callback != null)
        {
            // The callback is told of the id and version after the operation is queued, whether
            // the calendar was written or deleted.
            callback.onCommit(id, version);
        }
    }

    /**
     * Combines the put values with the fields every synced calendar row needs: its _SYNC_ID, the
     * account, syncing switched on and visibility.
     */
    private RowData<CalendarContract.Calendars> calendarData(String version)
    {
        List<RowData<CalendarContract.Calendars>> data = new ArrayList<>(values);
        data.add((context, builder) -> {
            builder = builder.withValue(CalendarContract.Calendars._SYNC_ID, id.toString())
                    .withValue(CalendarContract.Calendars.ACCOUNT_NAME, account.name)
                    .withValue(CalendarContract.Calendars.ACCOUNT_TYPE, account.type)
                    .withValue(CalendarContract.Calendars.SYNC_EVENTS, 1)
                    .withValue(CalendarContract.Calendars.VISIBLE, 1);
            // A null version leaves CAL_SYNC1 untouched, which is how the early insert from
            // subtreeEditor avoids recording a version.
            return version == null ? builder : builder.withValue(CalendarContract.Calendars.CAL_SYNC1, version);
        });
        return new Composite<>(data);
    }
}
