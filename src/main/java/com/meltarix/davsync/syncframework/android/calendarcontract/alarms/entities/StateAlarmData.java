/*
 * Parses one alarm of the stored reminder state, written as minutes, a colon and an action name;
 * for example, "15:DISPLAY" gives 15 minutes and DISPLAY. The static toString writes the same
 * form, so the two round-trip.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.alarms.entities;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.AlarmData;
import com.meltarix.davsync.syncframework.model.Id;

/**
 * An alarm of the stored reminder state, "minutes:ACTION" (see {@link #toString(AlarmData)}).
 */
public final class StateAlarmData implements AlarmData
{
    private final String state;

    public StateAlarmData(String state)
    {
        this.state = state;
    }

    @Override
    public int minutes()
    {
        // Everything before the first colon is the minute count; it is parsed again on each call.
        return Integer.parseInt(state.substring(0, state.indexOf(':')));
    }

    @Override
    public Action action()
    {
        // The rest has to be an Action constant name; Enum.valueOf throws on any other text.
        return Action.valueOf(state.substring(state.indexOf(':') + 1));
    }

    @Override
    public Id<AlarmData> id()
    {
        return TYPE.idOf(this);
    }

    public static String toString(AlarmData alarm)
    {
        return alarm.minutes() + ":" + alarm.action().name();
    }
}
