/*
 * Declares the directory holding an account's calendars. TYPE compares two such directories by id
 * and version, and ID is the fixed id used for the one collection.
 */
package com.meltarix.davsync.syncframework.contracts.calendars;

import com.meltarix.davsync.syncframework.defaults.TypeId;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * The calendars of an account.
 */
public interface CalendarCollection extends Directory<CalendarCollection>
{
    Type<CalendarCollection> TYPE = new Type<CalendarCollection>()
    {
        @Override
        public Id<CalendarCollection> idOf(CalendarCollection e)
        {
            return e.id();
        }

        @Override
        public boolean valuesEqual(CalendarCollection left, CalendarCollection right)
        {
            // The version strings decide equality once the ids match, so a collection whose
            // version is unchanged counts as unchanged even if its contents differ.
            return left.id().equals(right.id()) && String.valueOf(left.version()).equals(String.valueOf(right.version()));
        }
    };

    Id<CalendarCollection> ID = new TypeId<>(TYPE);
}
