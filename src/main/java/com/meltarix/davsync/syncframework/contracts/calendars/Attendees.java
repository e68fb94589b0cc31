/*
 * Declares the directory of an instance's attendees. TYPE identifies it by its own id, and ID is
 * the fixed id it has inside its instance.
 */
package com.meltarix.davsync.syncframework.contracts.calendars;

import com.meltarix.davsync.syncframework.defaults.TypeId;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * The attendees of an instance.
 */
public interface Attendees extends Directory<Attendees>
{
    Type<Attendees> TYPE = new Type<Attendees>()
    {
        @Override
        public Id<Attendees> idOf(Attendees e)
        {
            return e.id();
        }

        @Override
        public boolean valuesEqual(Attendees left, Attendees right)
        {
            // Equal ids and equal versions, compared as strings, make two attendee directories
            // count as equal. Their contents are not compared.
            return left.id().equals(right.id()) && String.valueOf(left.version()).equals(String.valueOf(right.version()));
        }
    };

    Id<Attendees> ID = new TypeId<>(TYPE);
}
