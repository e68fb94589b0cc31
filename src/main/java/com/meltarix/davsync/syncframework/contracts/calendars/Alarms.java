/*
 * Declares the directory of an instance's alarms. TYPE identifies a directory by its own id, and
 * ID is the fixed id under which an instance holds it.
 */
package com.meltarix.davsync.syncframework.contracts.calendars;

import com.meltarix.davsync.syncframework.defaults.TypeId;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * The alarms of an instance.
 */
public interface Alarms extends Directory<Alarms>
{
    Type<Alarms> TYPE = new Type<Alarms>()
    {
        @Override
        public Id<Alarms> idOf(Alarms e)
        {
            return e.id();
        }

        @Override
        public boolean valuesEqual(Alarms left, Alarms right)
        {
            // Directories count as equal when their ids and versions match, with the versions
            // compared by their string form.
            return left.id().equals(right.id()) && String.valueOf(left.version()).equals(String.valueOf(right.version()));
        }
    };

    Id<Alarms> ID = new TypeId<>(TYPE);
}
