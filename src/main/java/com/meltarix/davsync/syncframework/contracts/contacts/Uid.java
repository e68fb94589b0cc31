/*
 * Declares the UID entity of a contact and its Type. All instances share one ID, and values are
 * compared as exact strings.
 */
package com.meltarix.davsync.syncframework.contracts.contacts;

import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

import com.meltarix.davsync.syncframework.defaults.TypeId;

/**
 * The UID of a contact.
 */
public interface Uid extends Entity<Uid>
{
    Type<Uid> TYPE = new Type<Uid>()
    {
        @Override
        public Id<Uid> idOf(Uid e)
        {
            return ID;
        }

        @Override
        public boolean valuesEqual(Uid left, Uid right)
        {
            return left.uid().equals(right.uid());
        }
    };

    Id<Uid> ID = new TypeId<>(TYPE);

    String uid();
}
