/*
 * Declares the calendar-level entity and its Type, which the sync framework uses to identify and
 * compare entities. Every CalendarEntity maps to the one shared ID. Two values count as equal when
 * name, writable flag and color all match.
 */
package com.meltarix.davsync.syncframework.contracts.calendars.entities;

import com.meltarix.davsync.syncframework.defaults.TypeId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.single.combined.Backed;

/**
 * The properties of a calendar: name, color and whether it's writable.
 */
public interface CalendarEntity extends Entity<CalendarEntity>
{
    Type<CalendarEntity> TYPE = new Type<CalendarEntity>()
    {
        @Override
        public Id<CalendarEntity> idOf(CalendarEntity e)
        {
            return ID;
        }

        @Override
        public boolean valuesEqual(CalendarEntity left, CalendarEntity right)
        {
            // An absent color is read as 0, so a missing color equals an explicit color of 0. A
            // null name on the left side throws NullPointerException from equals.
            return left.name().equals(right.name()) && left.writable() == right.writable() && new Backed<>(left.color(), 0).value().equals(new Backed<>(right.color(), 0).value());
        }
    };

    /**
     * Built from TYPE, so it relies on TYPE being declared first. TYPE.idOf only reads it when
     * called, after both constants are set.
     */
    Id<CalendarEntity> ID = new TypeId<>(TYPE);

    String name();

    Optional<Integer> color();

    boolean writable();
}
