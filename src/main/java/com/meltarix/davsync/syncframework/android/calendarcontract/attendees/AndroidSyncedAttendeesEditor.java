/*
 * Collects attendee deletions and additions for one event and, on commit, turns them into content
 * provider operations handed to a consumer. Deletions are held as ids and additions as data until
 * commit. Commit first emits deletes for matching rows, then updates rows whose email matches an
 * added attendee and inserts the rest, and finally rewrites the event's attendee state when
 * anything changed. The pending collections are cleared after each commit, so the editor can
 * gather a new batch.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.attendees;

import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.SyncDecorator;
import com.meltarix.davsync.syncframework.android.calendarcontract.attendees.entities.AndroidRowAttendeeData;
import com.meltarix.davsync.syncframework.android.calendarcontract.attendees.rowdata.AttendeeRowData;
import com.meltarix.davsync.syncframework.android.calendarcontract.attendees.rowdata.AttendeeStateRowData;
import com.meltarix.davsync.syncframework.contracts.calendars.Attendees;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.AttendeeData;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Node;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.dmfs.android.calendarpal.operations.EventRelated;
import org.dmfs.android.contentpal.Operation;
import org.dmfs.android.contentpal.RowSet;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.operations.Delete;
import org.dmfs.android.contentpal.operations.Insert;
import org.dmfs.android.contentpal.operations.Put;
import org.dmfs.iterables.decorators.Sieved;
import org.dmfs.jems.comparator.decorators.By;
import org.dmfs.jems.function.elementary.DiffMap;
import org.dmfs.jems.iterable.adapters.PresentValues;
import org.dmfs.jems.iterable.composite.Diff;
import org.dmfs.jems.iterable.decorators.Mapped;
import org.dmfs.jems.iterable.decorators.Sorted;
import org.dmfs.jems.optional.elementary.Absent;
import org.dmfs.jems.optional.elementary.Present;
import org.dmfs.jems.predicate.composite.Having;
import org.dmfs.jems.procedure.Procedure;
import org.dmfs.jems.procedure.composite.ForEach;
import org.dmfs.jems.single.combined.Backed;

public final class AndroidSyncedAttendeesEditor implements TreeEditor<Attendees>
{
    /**
     * Ids to remove, matched at commit against the id derived from each existing row; a set, so
     * repeated deletes of one id count once.
     */
    private final Set<Id<AttendeeData>> removedAttendeeIds = new HashSet<>();
    /**
     * Pending additions in call order; duplicates are kept and each one takes part in the email
     * diff on its own.
     */
    private final List<AttendeeData> addedAttendees = new ArrayList<>();
    private final SyncDecorator syncDecorator;
    private final RowSnapshot<CalendarContract.Events> eventRowSnapshot;
    /**
     * Receives every operation built in commit; this class never applies them itself.
     */
    private final Procedure<? super Operation<?>> operationConsumer;
    private final RowSet<CalendarContract.Attendees> attendeesSnapshots;

    public AndroidSyncedAttendeesEditor(SyncDecorator syncDecorator, RowSnapshot<CalendarContract.Events> eventRowSnapshot, Procedure<? super Operation<?>> operationConsumer, RowSet<CalendarContract.Attendees> attendeesSnapshots)
    {
        this.syncDecorator = syncDecorator;
        this.eventRowSnapshot = eventRowSnapshot;
        this.operationConsumer = operationConsumer;
        this.attendeesSnapshots = attendeesSnapshots;
    }

    @Override
    public void delete()
    {
        throw new UnsupportedOperationException("Can't delete the entire Attendees directory.");
    }

    @Override
    public <V> void deleteEntity(Id<V> id)
    {
        // Rejects ids of any other type before the unchecked cast below, so removedAttendeeIds
        // only ever holds attendee ids.
        if (!AttendeeData.TYPE.equals(id.type()))
        {
            throw new IllegalArgumentException("Can't remove anything but AttendeeData from an Attendees directory");
        }
        removedAttendeeIds.add((Id<AttendeeData>) id);
    }

    @Override
    public void deleteEntity(HashId hashId)
    {
        throw new UnsupportedOperationException("Deleting by HashId is not supported");
    }

    @Override
    public <V> void putEntity(Entity<V> entity)
    {
        // Same type guard as deleteEntity; the cast that follows expects an entity of this type to
        // implement AttendeeData.
        if (!AttendeeData.TYPE.equals(entity.id().type()))
        {
            throw new IllegalArgumentException(String.format("can't insert entity of type %s into attendees", entity.id().type()));
        }
        addedAttendees.add((AttendeeData) entity);
    }

    @Override
    public <V> TreeEditor<V> subtreeEditor(Id<V> id)
    {
        throw new UnsupportedOperationException("Attendees has no sub-directories");
    }

    /**
     * Emits operations in a fixed order. First come deletes for every snapshot whose derived
     * attendee id is in removedAttendeeIds. Next, a Diff pairs snapshots with added attendees,
     * both sorted by email, with a missing email read as empty; Diff needs both sides in the same
     * order or matches would be missed. A match yields a Put updating that row, a snapshot-only
     * entry yields nothing, and an added-only attendee yields an Insert tied to the event through
     * EventRelated and passed through syncDecorator. The revision argument is not read.
     */
    @Override
    public void commit(String revision, OnCommitCallback<Attendees> callback) throws RemoteException, OperationApplicationException
    {
        // 1. delete attendees
        new ForEach<Operation<?>>(
            new Mapped<>(Delete::new,
                new Sieved<>(
                    new Having<>(AndroidRowAttendeeData::new, new Having<>(Node::id, removedAttendeeIds::contains)),
                    attendeesSnapshots)))
            .process(operationConsumer);

        // 2. update attendees that already exist (matched by email) and insert the new ones
        new ForEach<Operation<?>>(
            new PresentValues<Operation<?>>(
                new Mapped<>(
                    new DiffMap<>(
                        (snapshot, data) -> new Present<>(new Put<>(snapshot, new AttendeeRowData(data))),
                        (snapshot) -> new Absent<>(),
                        (data) -> new Present<>(
                            new EventRelated<>(eventRowSnapshot,
                                new Insert<>(syncDecorator.synced(new org.dmfs.android.calendarpal.tables.Attendees()),
                                    new AttendeeRowData(data))))),
                    new Diff<>(
                        new Sorted<>(
                            new By<>(
                                (RowSnapshot<CalendarContract.Attendees> snapshot) -> new Backed<>(
                                    snapshot.values().data("attendeeEmail", value -> value), "").value()),
                            attendeesSnapshots),
                        new Sorted<>(new By<>(AttendeeData::email), addedAttendees),
                        (s, a) -> new Backed<>(s.values().data("attendeeEmail", value -> value), "").value().compareTo(a.email()))
                )
            )
        ).process(operationConsumer);

        // The event's attendee state is rewritten only when this batch added or removed something;
        // a commit with nothing pending emits only the diff, which is then empty.
        if (!addedAttendees.isEmpty() || !removedAttendeeIds.isEmpty())
        {
            // 3. update the attendee string
            operationConsumer.process(new Put<>(eventRowSnapshot, new AttendeeStateRowData(attendeesSnapshots, addedAttendees, removedAttendeeIds)));
        }

        // Clearing both collections lets the next commit start from an empty batch.
        removedAttendeeIds.clear();
        addedAttendees.clear();

        // The callback is optional and, when given, receives the fixed revision "n/a" rather than
        // the revision passed in.
        if (callback != null)
        {
            callback.onCommit(Attendees.ID, "n/a");
        }
    }
}
