/*
 * Declares a calendar directory. Its TYPE equates two calendars by id and version only. There is
 * no fixed ID constant, since each calendar is identified by its path.
 */
package com.meltarix.davsync.syncframework.contracts.calendars;

import com.meltarix.davsync.syncframework.defaults.TypeId;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * A calendar: its entities (CalendarEntity, CalendarOwnerEntity) and its events, identified by path.
 */
public interface Calendar extends Directory<Calendar>
{
    Type<Calendar> TYPE = new Type<Calendar>()
    {
        @Override
        public Id<Calendar> idOf(Calendar e)
        {
            return e.id();
        }

        @Override
        public boolean valuesEqual(Calendar left, Calendar right)
        {
            // Children are not compared; a change inside a calendar has to show up in its version.
            return left.id().equals(right.id()) && String.valueOf(left.version()).equals(String.valueOf(right.version()));
        }
    };
}
