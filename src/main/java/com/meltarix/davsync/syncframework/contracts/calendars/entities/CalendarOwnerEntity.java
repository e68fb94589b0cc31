/*
 * Declares the entity listing the addresses of a calendar's owner, with a Type that gives every
 * instance the same ID. The Type compares owner lists element by element.
 */
package com.meltarix.davsync.syncframework.contracts.calendars.entities;

import com.meltarix.davsync.syncframework.defaults.TypeId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

import java.util.ArrayList;

import org.dmfs.jems.single.elementary.Collected;

/**
 * The email addresses of the owner of a calendar.
 */
public interface CalendarOwnerEntity extends Entity<CalendarOwnerEntity>
{
    Type<CalendarOwnerEntity> TYPE = new Type<CalendarOwnerEntity>()
    {
        @Override
        public Id<CalendarOwnerEntity> idOf(CalendarOwnerEntity e)
        {
            return ID;
        }

        @Override
        public boolean valuesEqual(CalendarOwnerEntity left, CalendarOwnerEntity right)
        {
            // Both iterables are copied into lists, so equality is order-sensitive and counts
            // duplicates. For example, owners [a, b] differ from [b, a], and [a] differs from [a,
            // a].
            return new Collected<>(ArrayList::new, left.owners()).value().equals(new Collected<>(ArrayList::new, right.owners()).value());
        }
    };

    Id<CalendarOwnerEntity> ID = new TypeId<>(TYPE);

    Iterable<String> owners();
}
