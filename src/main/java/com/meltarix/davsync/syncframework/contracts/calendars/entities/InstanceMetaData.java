/*
 * Declares the UID entity of an instance and its Type. All instances share one ID, so differences
 * show up only as changed values.
 */
package com.meltarix.davsync.syncframework.contracts.calendars.entities;

import com.meltarix.davsync.syncframework.defaults.TypeId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * The meta data of an instance: its UID.
 */
public interface InstanceMetaData extends Entity<InstanceMetaData>
{
    Type<InstanceMetaData> TYPE = new Type<InstanceMetaData>()
    {
        @Override
        public Id<InstanceMetaData> idOf(InstanceMetaData e)
        {
            return ID;
        }

        @Override
        public boolean valuesEqual(InstanceMetaData left, InstanceMetaData right)
        {
            // Compares the UIDs with String.equals, so case and whitespace matter. A null uid on
            // the left throws NullPointerException.
            return left.uid().equals(right.uid());
        }
    };

    Id<InstanceMetaData> ID = new TypeId<>(TYPE);

    String uid();
}
