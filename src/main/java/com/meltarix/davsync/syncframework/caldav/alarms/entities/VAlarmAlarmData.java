/*
 * Converts a VALARM's trigger into minutes before its instance's start, and its action into an
 * alarm action; PutAlarmData does the reverse.
 */
package com.meltarix.davsync.syncframework.caldav.alarms.entities;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.AlarmData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.InstantData;
import com.meltarix.davsync.syncframework.model.Id;

import biweekly.component.VAlarm;
import biweekly.parameter.Related;
import biweekly.property.Trigger;

/**
 * A VALARM as alarm: minutes before the start of its instance, and its action.
 */
public final class VAlarmAlarmData implements AlarmData
{
    private final VAlarm alarm;
    private final InstantData instant;

    public VAlarmAlarmData(VAlarm alarm, InstantData instant)
    {
        this.alarm = alarm;
        this.instant = instant;
    }

    @Override
    public int minutes()
    {
        Trigger trigger = alarm.getTrigger();
        // An alarm with no trigger, or with one that has neither a duration nor a date, counts as
        // being at the start.
        if (trigger == null)
        {
            return 0;
        }
        if (trigger.getDuration() != null)
        {
            long millis = trigger.getDuration().toMillis();
            if (trigger.getRelated() == Related.END)
            {
                millis += instant.duration().toMillis();
            }
            // Negation makes a duration before the start positive, so -15 minutes gives 15.
            return (int) (-millis / 60000L);
        }
        if (trigger.getDate() != null)
        {
            // A date trigger 10 minutes before the start gives 10.
            return (int) ((instant.dtStart().getTimestamp() - trigger.getDate().getTime()) / 60000L);
        }
        return 0;
    }

    @Override
    public Action action()
    {
        if (alarm.getAction() == null)
        {
            return Action.UNSUPPORTED;
        }
        if (alarm.getAction().isDisplay())
        {
            return Action.DISPLAY;
        }
        if (alarm.getAction().isEmail())
        {
            return Action.EMAIL;
        }
        return alarm.getAction().isAudio() ? Action.AUDIO : Action.UNSUPPORTED;
    }

    @Override
    public Id<AlarmData> id()
    {
        return TYPE.idOf(this);
    }
}
