/*
 * Records attendee puts and removals as procedures on a VEVENT that is supplied lazily, and runs
 * them in call order on commit. Only attendee entities are accepted; deleting the directory,
 * deleting by hash id and opening sub-directories are refused.
 */
package com.meltarix.davsync.syncframework.caldav.attendees;

import com.meltarix.davsync.syncframework.caldav.attendees.procedures.PutAttendeeData;
import com.meltarix.davsync.syncframework.caldav.attendees.procedures.RemoveAttendeeData;
import com.meltarix.davsync.syncframework.contracts.calendars.Attendees;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.AttendeeData;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;

import org.dmfs.jems.procedure.Procedure;
import org.dmfs.jems.single.Single;

import java.util.ArrayList;
import java.util.List;

import biweekly.component.VEvent;

/**
 * Edits the ATTENDEEs of a VEVENT; the changes are made on commit.
 */
public final class AttendeesEditor implements TreeEditor<Attendees>
{
    private final Single<VEvent> event;
    /**
     * Holds the pending edits, which are applied in the order they were added and emptied on
     * commit.
     */
    private final List<Procedure<VEvent>> procedures = new ArrayList<>();

    public AttendeesEditor(Single<VEvent> event)
    {
        this.event = event;
    }

    @Override
    public void delete()
    {
        throw new UnsupportedOperationException("Can't delete the attendees directory");
    }

    @SuppressWarnings("unchecked")
    @Override
    public <V> void deleteEntity(Id<V> id)
    {
        // The type check keeps the unchecked cast below valid, and any other id is rejected at
        // once rather than at commit.
        if (!AttendeeData.TYPE.equals(id.type()))
        {
            throw new IllegalArgumentException(String.format("Attendees don't contain %s", id));
        }
        procedures.add(new RemoveAttendeeData((Id<AttendeeData>) id));
    }

    @Override
    public void deleteEntity(HashId id)
    {
        throw new UnsupportedOperationException("Deleting by HashId is not supported");
    }

    @Override
    public <V> void putEntity(Entity<V> entity)
    {
        if (!AttendeeData.TYPE.equals(entity.id().type()))
        {
            throw new IllegalArgumentException(String.format("Attendees don't take %s", entity.id()));
        }
        // The cast is guarded by the id-type check above.
        procedures.add(new PutAttendeeData((AttendeeData) entity));
    }

    @Override
    public <V> TreeEditor<V> subtreeEditor(Id<V> id)
    {
        throw new UnsupportedOperationException("Attendees have no sub-directories");
    }

    @Override
    public void commit(String version, OnCommitCallback<Attendees> callback)
    {
        // The event is obtained only here, even when no edits are pending.
        VEvent vEvent = event.value();
        for (Procedure<VEvent> procedure : procedures)
        {
            procedure.process(vEvent);
        }
        // Clearing stops a later commit from applying the same edits twice.
        procedures.clear();
    }
}
