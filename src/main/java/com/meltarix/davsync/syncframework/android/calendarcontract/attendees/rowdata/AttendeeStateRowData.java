/*
 * Writes the attendee state of an event row into SYNC_DATA4 as a comma separated list of ids. The
 * ids come from the current attendee rows minus the removed ids, plus the added attendees. The
 * one-argument constructor stores the rows as they are, with nothing added or removed.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.attendees.rowdata;

import android.content.ContentProviderOperation;
import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.calendarcontract.attendees.entities.AndroidRowAttendeeData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.AttendeeData;
import com.meltarix.davsync.syncframework.model.Id;

import org.dmfs.android.contentpal.RowData;
import org.dmfs.android.contentpal.RowSet;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.TransactionContext;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stores the synced attendees of an event (SYNC_DATA4, their email addresses): the attendee rows without the removed ones,
 * plus the added ones.
 */
public final class AttendeeStateRowData implements RowData<CalendarContract.Events>
{
    private final RowSet<CalendarContract.Attendees> rows;
    private final Collection<? extends AttendeeData> added;
    private final Set<? extends Id<?>> removed;

    public AttendeeStateRowData(RowSet rows)
    {
        this(rows, Collections.emptyList(), Collections.emptySet());
    }

    @SuppressWarnings("unchecked")
    public AttendeeStateRowData(RowSet rows, Collection<? extends AttendeeData> added, Set<? extends Id<?>> removed)
    {
        this.rows = rows;
        this.added = added;
        this.removed = removed;
    }

    @Override
    public ContentProviderOperation.Builder updatedBuilder(TransactionContext context, ContentProviderOperation.Builder builder)
    {
        // A TreeSet sorts and de-duplicates the ids, so the same set gives the same string
        // whatever the row order; e.g. rows b and a, with a removed and c added, give "b,c".
        Set<String> emails = new TreeSet<>();
        for (RowSnapshot<CalendarContract.Attendees> row : rows)
        {
            AttendeeData attendee = new AndroidRowAttendeeData(row);
            // Removed entries are matched as Id objects, while the stored value uses their string
            // form.
            if (!removed.contains(attendee.id()))
            {
                emails.add(attendee.id().toString());
            }
        }
        for (AttendeeData attendee : added)
        {
            emails.add(attendee.id().toString());
        }
        // This is the list that AndroidSyncedAttendeesChangeSet splits on commas to know which
        // attendees were synced.
        return builder.withValue(CalendarContract.Events.SYNC_DATA4, String.join(",", emails));
    }
}
