/*
 * Declares an alarm entity whose identity is its value. Alarms have no separate key, so the id is
 * built from minutes and action, and two alarms with the same values are one entity.
 */
package com.meltarix.davsync.syncframework.contracts.calendars.entities;

import com.meltarix.davsync.syncframework.defaults.ObjectId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * An alarm of an instance: minutes before the start and an action. Alarms with the same values are the same alarm.
 */
public interface AlarmData extends Entity<AlarmData>
{
    enum Action
    {
        DISPLAY, EMAIL, AUDIO, UNSUPPORTED
    }

    Type<AlarmData> TYPE = new Type<AlarmData>()
    {
        @Override
        public Id<AlarmData> idOf(AlarmData e)
        {
            // For example, two 15-minute DISPLAY alarms get equal ids, so a directory can hold
            // only one of them.
            return new ObjectId<>(TYPE, e.minutes(), e.action());
        }

        @Override
        public boolean valuesEqual(AlarmData left, AlarmData right)
        {
            // Compares exactly the fields that make up the id, so equal ids always imply equal
            // values.
            return left.minutes() == right.minutes() && left.action() == right.action();
        }
    };

    int minutes();

    Action action();
}
