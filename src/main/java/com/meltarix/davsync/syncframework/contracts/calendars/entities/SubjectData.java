/*
 * Declares the title-and-description entity of an instance and its Type. All instances share one
 * ID.
 */
package com.meltarix.davsync.syncframework.contracts.calendars.entities;

import com.meltarix.davsync.syncframework.defaults.TypeId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * The title and description of an instance.
 */
public interface SubjectData extends Entity<SubjectData>
{
    Type<SubjectData> TYPE = new Type<SubjectData>()
    {
        @Override
        public Id<SubjectData> idOf(SubjectData e)
        {
            return ID;
        }

        @Override
        public boolean valuesEqual(SubjectData left, SubjectData right)
        {
            // Both strings must match exactly, including case. A null title or description on the
            // left throws NullPointerException.
            return left.title().equals(right.title()) && left.description().equals(right.description());
        }
    };

    Id<SubjectData> ID = new TypeId<>(TYPE);

    String title();

    String description();
}
