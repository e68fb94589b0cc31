/*
 * Declares the access classification entity of an instance and its Type. All instances share one
 * ID, and two values are equal when their enum constants match.
 */
package com.meltarix.davsync.syncframework.contracts.calendars.entities;

import com.meltarix.davsync.syncframework.defaults.TypeId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * The access classification of an instance.
 */
public interface ClassificationData extends Entity<ClassificationData>
{
    Type<ClassificationData> TYPE = new Type<ClassificationData>()
    {
        @Override
        public Id<ClassificationData> idOf(ClassificationData e)
        {
            return ID;
        }

        @Override
        public boolean valuesEqual(ClassificationData left, ClassificationData right)
        {
            // Enum constants are singletons, so comparing by identity is exact. Two null
            // classifications also compare equal here.
            return left.classification() == right.classification();
        }
    };

    Id<ClassificationData> ID = new TypeId<>(TYPE);

    enum Classification
    {
        PUBLIC, PRIVATE, CONFIDENTIAL
    }

    Classification classification();
}
