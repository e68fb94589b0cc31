/*
 * Declares the location entity of an instance and its Type. Every instance maps to the shared ID,
 * and values are compared as exact strings.
 */
package com.meltarix.davsync.syncframework.contracts.calendars.entities;

import com.meltarix.davsync.syncframework.defaults.TypeId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * The location of an instance.
 */
public interface LocationData extends Entity<LocationData>
{
    Type<LocationData> TYPE = new Type<LocationData>()
    {
        @Override
        public Id<LocationData> idOf(LocationData e)
        {
            return ID;
        }

        @Override
        public boolean valuesEqual(LocationData left, LocationData right)
        {
            // Case and surrounding spaces count as differences. A null location on the left throws
            // NullPointerException.
            return left.location().equals(right.location());
        }
    };

    Id<LocationData> ID = new TypeId<>(TYPE);

    String location();
}
