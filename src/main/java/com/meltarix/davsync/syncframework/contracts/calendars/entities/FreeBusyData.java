/*
 * Declares the free/busy entity of an instance and its Type. Every instance maps to the shared ID,
 * and two values are equal exactly when their busy flags match.
 */
package com.meltarix.davsync.syncframework.contracts.calendars.entities;

import com.meltarix.davsync.syncframework.defaults.TypeId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * Whether an instance blocks time (busy) or not (free).
 */
public interface FreeBusyData extends Entity<FreeBusyData>
{
    Type<FreeBusyData> TYPE = new Type<FreeBusyData>()
    {
        @Override
        public Id<FreeBusyData> idOf(FreeBusyData e)
        {
            return ID;
        }

        @Override
        public boolean valuesEqual(FreeBusyData left, FreeBusyData right)
        {
            return left.busy() == right.busy();
        }
    };

    /**
     * Derived from TYPE, whose idOf returns this same id for every entity, so all FreeBusyData
     * instances share one identity.
     */
    Id<FreeBusyData> ID = new TypeId<>(TYPE);

    boolean busy();
}
