/*
 * Declares the scheduling entity of an instance, holding an optional organizer, and its Type. All
 * instances share one ID.
 */
package com.meltarix.davsync.syncframework.contracts.calendars.entities;

import com.meltarix.davsync.syncframework.defaults.TypeId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.single.combined.Backed;

/**
 * The organizer of an instance (an email address), absent if it isn't scheduled.
 */
public interface SchedulingData extends Entity<SchedulingData>
{
    Type<SchedulingData> TYPE = new Type<SchedulingData>()
    {
        @Override
        public Id<SchedulingData> idOf(SchedulingData e)
        {
            return ID;
        }

        @Override
        public boolean valuesEqual(SchedulingData left, SchedulingData right)
        {
            // An absent organizer is read as the empty string. So two absent organizers are equal,
            // and an absent organizer also equals a present but empty one.
            return new Backed<>(left.organizer(), "").value().equals(new Backed<>(right.organizer(), "").value());
        }
    };

    Id<SchedulingData> ID = new TypeId<>(TYPE);

    Optional<String> organizer();
}
