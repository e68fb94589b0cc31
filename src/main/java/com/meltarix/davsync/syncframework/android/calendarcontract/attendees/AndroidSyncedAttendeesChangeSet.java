/*
 * Computes which attendees of one synced event were added or removed since the last sync. It
 * compares the event's attendee rows with the comma separated attendee ids stored as its state.
 * The work is one tree operation, so the rows are read only when an editor applies it: stored ids
 * that still have a row are struck out, rows without a stored id are put, and the stored ids left
 * over are deleted.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.attendees;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.calendarcontract.attendees.entities.AndroidRowAttendeeData;
import com.meltarix.davsync.syncframework.contracts.calendars.Attendees;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.AttendeeData;
import com.meltarix.davsync.syncframework.defaults.StringId;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import org.dmfs.android.contentpal.RowSet;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.iterators.SingletonIterator;

import java.util.HashSet;
import java.util.Set;

/**
 * The attendee changes of a synced event: attendees without a row in the stored state (SYNC_DATA4) were added, attendees of
 * the state without a row were removed.
 */
public final class AndroidSyncedAttendeesChangeSet implements ChangeSet<Attendees>
{
    private final RowSet<CalendarContract.Attendees> rows;
    private final String state;

    @SuppressWarnings("unchecked")
    public AndroidSyncedAttendeesChangeSet(RowSet rows, String state)
    {
        this.rows = rows;
        this.state = state;
    }

    @Override
    public Id<Attendees> id()
    {
        return Attendees.ID;
    }

    @Override
    public TreeTransformation<Attendees> treeTransformation()
    {
        return new TreeTransformation.DelegatingTreeTransformation<>(new SingletonIterator<TreeOperation<Attendees>>(editor -> {
            Set<String> synced = new HashSet<>();
            // Empty pieces of the split are skipped, so stray or missing commas never turn into an
            // id to delete.
            for (String email : state.split(","))
            {
                if (!email.isEmpty())
                {
                    synced.add(email);
                }
            }
            for (RowSnapshot<CalendarContract.Attendees> row : rows)
            {
                AttendeeData attendee = new AndroidRowAttendeeData(row);
                // The remove call both tests and consumes the stored id; e.g. state "a@x,b@x" with
                // rows a@x and c@x puts c@x and leaves only b@x in the set.
                if (!synced.remove(attendee.id().toString()))
                {
                    editor.putEntity(attendee);
                }
            }
            // Whatever is still in the set was synced before but has no row now, so it is deleted
            // by its id string under the attendee type.
            for (String email : synced)
            {
                editor.deleteEntity(new StringId<>(AttendeeData.TYPE, email));
            }
        }));
    }
}
