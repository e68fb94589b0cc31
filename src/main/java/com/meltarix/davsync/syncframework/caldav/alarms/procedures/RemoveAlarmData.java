/*
 * Removes from a VEvent every alarm whose computed AlarmData id equals a given id. All matching
 * alarms are removed, not just the first. If none match, the event is left unchanged.
 */
package com.meltarix.davsync.syncframework.caldav.alarms.procedures;

import biweekly.component.VAlarm;
import biweekly.component.VEvent;
import biweekly.io.TimezoneInfo;

import com.meltarix.davsync.syncframework.caldav.alarms.entities.VAlarmAlarmData;
import com.meltarix.davsync.syncframework.caldav.instances.entities.VEventInstantData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.AlarmData;
import com.meltarix.davsync.syncframework.model.Id;

import java.util.ArrayList;

import org.dmfs.iterables.decorators.Sieved;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.procedure.Procedure;
import org.dmfs.jems.procedure.composite.ForEach;
import org.dmfs.jems.single.elementary.Collected;

/**
 * A {@link Procedure} that removes an alarm from an event it is an alarm subcomponent of
 *
 */
public final class RemoveAlarmData implements Procedure<VEvent> {

    private final Id<AlarmData> alarmDataId;
    private final Optional<TimezoneInfo> timezoneInfo;

    public RemoveAlarmData(Id<AlarmData> alarmDataId, Optional<TimezoneInfo> timezoneInfo) {
        this.alarmDataId = alarmDataId;
        this.timezoneInfo = timezoneInfo;
    }

    @Override
    public void process(VEvent event) {
        // Matching alarms are first collected into a new ArrayList and only then removed with
        // removeComponent. This keeps the event's alarm list from being changed while the sieve is
        // still iterating over it. Each alarm's id is derived together with the event's instant
        // data and the optional timezone.
        new ForEach<>(new Collected<>(ArrayList::new,
                new Sieved<>((VAlarm alarm) ->
                        alarmDataId.equals(new VAlarmAlarmData(alarm, new VEventInstantData(timezoneInfo, event)).id()),
                        event.getAlarms())
        ).value()).process(event::removeComponent);
    }
}
