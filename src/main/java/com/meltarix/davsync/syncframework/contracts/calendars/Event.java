/*
 * Declares an event directory, one calendar resource holding the instances of one UID. TYPE takes
 * the id from the event and compares id and version only; there is no fixed ID.
 */
package com.meltarix.davsync.syncframework.contracts.calendars;

import com.meltarix.davsync.syncframework.defaults.TypeId;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * An event: a resource of a calendar holding the instances of one UID, identified by path.
 */
public interface Event extends Directory<Event>
{
    Type<Event> TYPE = new Type<Event>()
    {
        @Override
        public Id<Event> idOf(Event e)
        {
            return e.id();
        }

        @Override
        public boolean valuesEqual(Event left, Event right)
        {
            // The instances are not compared; equal versions mean equal events.
            return left.id().equals(right.id()) && String.valueOf(left.version()).equals(String.valueOf(right.version()));
        }
    };
}
