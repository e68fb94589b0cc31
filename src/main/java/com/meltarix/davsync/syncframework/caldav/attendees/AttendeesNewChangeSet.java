/*
 * Turns a new instance's ATTENDEE properties into put operations on the attendees directory: each
 * Attendee is wrapped as AttendeeAttendeeData and then as a PutEntityOperation, with no filtering.
 */
package com.meltarix.davsync.syncframework.caldav.attendees;

import com.meltarix.davsync.syncframework.caldav.attendees.entities.AttendeeAttendeeData;
import com.meltarix.davsync.syncframework.contracts.calendars.Attendees;
import com.meltarix.davsync.syncframework.defaults.PutEntityOperation;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import org.dmfs.jems.iterable.decorators.Mapped;

import java.util.List;

import biweekly.property.Attendee;

/**
 * The attendees of a new instance: each is put.
 */
public final class AttendeesNewChangeSet implements ChangeSet<Attendees>
{
    private final List<Attendee> attendees;

    public AttendeesNewChangeSet(List<Attendee> attendees)
    {
        this.attendees = attendees;
    }

    @Override
    public Id<Attendees> id()
    {
        return Attendees.ID;
    }

    @Override
    public TreeTransformation<Attendees> treeTransformation()
    {
        // Both Mapped layers are lazy, so the wrapping happens as the transformation's iterator is
        // consumed; each call iterates the list anew.
        return new TreeTransformation.DelegatingTreeTransformation<>(
                new Mapped<AttendeeAttendeeData, TreeOperation<Attendees>>(PutEntityOperation::new, new Mapped<>(AttendeeAttendeeData::new, attendees)).iterator());
    }
}
