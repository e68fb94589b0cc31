/*
 * Reads an alarm from one reminder row. Minutes come from MINUTES and default to 0 when absent;
 * the action comes from METHOD, which defaults to METHOD_ALERT.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.alarms.entities;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.AlarmData;
import com.meltarix.davsync.syncframework.model.Id;

import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.jems.single.combined.Backed;

/**
 * An alarm of a reminder row: METHOD_ALERT is shown, METHOD_EMAIL mailed, METHOD_ALARM sounds.
 */
public final class AndroidRowAlarmData implements AlarmData
{
    private final RowSnapshot<CalendarContract.Reminders> row;

    public AndroidRowAlarmData(RowSnapshot<CalendarContract.Reminders> row)
    {
        this.row = row;
    }

    @Override
    public int minutes()
    {
        return new Backed<>(row.values().data(CalendarContract.Reminders.MINUTES, Integer::valueOf), 0).value();
    }

    @Override
    public Action action()
    {
        // METHOD_DEFAULT and METHOD_ALERT both give DISPLAY, EMAIL gives EMAIL, and ALARM gives
        // AUDIO. Any other method, such as METHOD_SMS, gives UNSUPPORTED, which
        // ReminderStateRowData leaves out of the stored state.
        switch (new Backed<>(row.values().data(CalendarContract.Reminders.METHOD, Integer::valueOf), CalendarContract.Reminders.METHOD_ALERT).value())
        {
            case CalendarContract.Reminders.METHOD_DEFAULT:
            case CalendarContract.Reminders.METHOD_ALERT:
                return Action.DISPLAY;
            case CalendarContract.Reminders.METHOD_EMAIL:
                return Action.EMAIL;
            case CalendarContract.Reminders.METHOD_ALARM:
                return Action.AUDIO;
            default:
                return Action.UNSUPPORTED;
        }
    }

    @Override
    public Id<AlarmData> id()
    {
        // The id is computed by TYPE.idOf on every call rather than stored.
        return TYPE.idOf(this);
    }
}
