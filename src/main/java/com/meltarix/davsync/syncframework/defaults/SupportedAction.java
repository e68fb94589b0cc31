/*
 * Filters alarms, letting through every alarm whose action is anything other than
 * AlarmData.Action.UNSUPPORTED.
 */
package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.AlarmData;

import org.dmfs.jems.predicate.Predicate;

/**
 * Alarms with an action both sides support.
 */
public final class SupportedAction implements Predicate<AlarmData>
{
    @Override
    public boolean satisfiedBy(AlarmData alarm)
    {
        return alarm.action() != AlarmData.Action.UNSUPPORTED;
    }
}
