/*
 * Builds a START-related VALARM from an alarm's minutes and action and appends it to the event; it
 * is the write side of VAlarmAlarmData.
 */
package com.meltarix.davsync.syncframework.caldav.alarms.procedures;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.AlarmData;

import org.dmfs.jems.procedure.Procedure;

import biweekly.component.VAlarm;
import biweekly.component.VEvent;
import biweekly.parameter.Related;
import biweekly.property.Action;
import biweekly.property.Trigger;
import biweekly.util.Duration;

/**
 * Adds a VALARM for the alarm to a VEVENT.
 */
public final class PutAlarmData implements Procedure<VEvent>
{
    private final AlarmData alarm;

    public PutAlarmData(AlarmData alarm)
    {
        this.alarm = alarm;
    }

    @Override
    public void process(VEvent event)
    {
        int minutes = alarm.minutes();
        // Positive minutes become a prior duration, so 15 gives 15 minutes before the start and
        // -10 gives 10 minutes after; the trigger is always START-related, even for alarms that
        // were read from END-related triggers.
        Trigger trigger = new Trigger(Duration.builder().prior(minutes > 0).minutes(Math.abs(minutes)).build(), Related.START);
        VAlarm valarm;
        switch (alarm.action())
        {
            case EMAIL:
                valarm = new VAlarm(Action.email(), trigger);
                valarm.setSummary(event.getSummary() == null ? "Reminder" : event.getSummary().getValue());
                valarm.setDescription("Reminder");
                break;
            case AUDIO:
                valarm = VAlarm.audio(trigger);
                break;
            // DISPLAY and every other action, UNSUPPORTED included, fall back to a display alarm.
            default:
                valarm = VAlarm.display(trigger, "Reminder");
                break;
        }
        event.addAlarm(valarm);
    }
}
