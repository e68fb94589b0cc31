/*
 * Declares the display-name entity of a contact and its Type. All instances share one ID, so a
 * contact is treated as having one name.
 */
package com.meltarix.davsync.syncframework.contracts.contacts;

import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

import com.meltarix.davsync.syncframework.defaults.TypeId;

/**
 * The formatted (display) name of a contact.
 */
public interface Name extends Entity<Name>
{
    Type<Name> TYPE = new Type<Name>()
    {
        @Override
        public Id<Name> idOf(Name e)
        {
            return ID;
        }

        @Override
        public boolean valuesEqual(Name left, Name right)
        {
            // String.valueOf makes null names comparable without throwing, and two null names
            // compare as equal.
            return String.valueOf(left.displayName()).equals(String.valueOf(right.displayName()));
        }
    };

    Id<Name> ID = new TypeId<>(TYPE);

    String displayName();
}
