/*
 * Declares the instant messaging entity and its Type. Each protocol-and-address pair is a separate
 * entity.
 */
package com.meltarix.davsync.syncframework.contracts.contacts;

import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

import com.meltarix.davsync.syncframework.defaults.ObjectId;

/**
 * An instant messaging address of a contact, identified by protocol and address. Types and protocols are those of ContactsContract.CommonDataKinds.Im.
 */
public interface Im extends Entity<Im>
{
    Type<Im> TYPE = new Type<Im>()
    {
        @Override
        public Id<Im> idOf(Im e)
        {
            // The protocol int is boxed and combined with the address. The type code is left out
            // of the id, so changing the type keeps the same entity and shows up as a changed
            // value.
            return new ObjectId<>(TYPE, e.protocol(), e.address());
        }

        @Override
        public boolean valuesEqual(Im left, Im right)
        {
            // All three fields must match. Addresses are compared exactly, including case.
            return left.type() == right.type() && left.protocol() == right.protocol() && left.address().equals(right.address());
        }
    };

    int type();

    int protocol();

    String address();
}
