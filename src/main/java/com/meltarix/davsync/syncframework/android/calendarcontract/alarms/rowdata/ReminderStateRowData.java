/*
 * Writes an event's reminder state into SYNC_DATA3 as a comma-separated list of StateAlarmData
 * strings. The alarms come either from a reminder row set, each row wrapped as
 * AndroidRowAlarmData, or from a ready list such as the one AndroidSyncedAlarmEditor builds at
 * commit.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.alarms.rowdata;

import android.content.ContentProviderOperation;
import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.calendarcontract.alarms.entities.AndroidRowAlarmData;
import com.meltarix.davsync.syncframework.android.calendarcontract.alarms.entities.StateAlarmData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.AlarmData;

import org.dmfs.android.contentpal.RowData;
import org.dmfs.android.contentpal.RowSet;
import org.dmfs.android.contentpal.TransactionContext;
import org.dmfs.jems.iterable.decorators.Mapped;

import java.util.List;

/**
 * Stores the synced alarms of an event (SYNC_DATA3), to tell later which alarms were added or removed on the device.
 */
public final class ReminderStateRowData implements RowData<CalendarContract.Events>
{
    private final Iterable<? extends AlarmData> alarms;

    @SuppressWarnings("unchecked")
    public ReminderStateRowData(RowSet reminders)
    {
        // Only wraps the row set; the rows are read when updatedBuilder runs.
        this.alarms = new Mapped<>(AndroidRowAlarmData::new, (RowSet<CalendarContract.Reminders>) reminders);
    }

    public ReminderStateRowData(List<? extends AlarmData> alarms)
    {
        this.alarms = alarms;
    }

    @Override
    public ContentProviderOperation.Builder updatedBuilder(TransactionContext context, ContentProviderOperation.Builder builder)
    {
        StringBuilder state = new StringBuilder();
        for (AlarmData alarm : alarms)
        {
            // Alarms with an UNSUPPORTED action are skipped, and a comma goes only before entries
            // after the first kept one. For example, 15 DISPLAY, an unsupported alarm and 60 EMAIL
            // give "15:DISPLAY,60:EMAIL". An empty or all-unsupported list writes an empty string.
            if (alarm.action() != AlarmData.Action.UNSUPPORTED)
            {
                state.append(state.length() > 0 ? "," : "").append(StateAlarmData.toString(alarm));
            }
        }
        return builder.withValue(CalendarContract.Events.SYNC_DATA3, state.toString());
    }
}
