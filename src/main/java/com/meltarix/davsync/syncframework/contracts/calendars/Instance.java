/*
 * Declares an event instance directory, the master or an override. TYPE compares instances by id
 * and version only, and each instance has its own id instead of a fixed ID.
 */
package com.meltarix.davsync.syncframework.contracts.calendars;

import com.meltarix.davsync.syncframework.defaults.TypeId;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * An instance of an event: the master or an override, with its entities, alarms and attendees.
 */
public interface Instance extends Directory<Instance>
{
    Type<Instance> TYPE = new Type<Instance>()
    {
        @Override
        public Id<Instance> idOf(Instance e)
        {
            return e.id();
        }

        @Override
        public boolean valuesEqual(Instance left, Instance right)
        {
            // The entities, alarms and attendees are not compared, only the id and the string form
            // of the version.
            return left.id().equals(right.id()) && String.valueOf(left.version()).equals(String.valueOf(right.version()));
        }
    };
}
