/*
 * Declares the status entity of an instance and its Type. All instances share one ID, and values
 * are equal when their enum constants match.
 */
package com.meltarix.davsync.syncframework.contracts.calendars.entities;

import com.meltarix.davsync.syncframework.defaults.TypeId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * The status of an instance.
 */
public interface StatusData extends Entity<StatusData>
{
    Type<StatusData> TYPE = new Type<StatusData>()
    {
        @Override
        public Id<StatusData> idOf(StatusData e)
        {
            return ID;
        }

        @Override
        public boolean valuesEqual(StatusData left, StatusData right)
        {
            // Identity comparison of enum constants is exact; two null statuses also compare
            // equal.
            return left.status() == right.status();
        }
    };

    Id<StatusData> ID = new TypeId<>(TYPE);

    enum Status
    {
        TENTATIVE, CONFIRMED, CANCELLED
    }

    Status status();
}
