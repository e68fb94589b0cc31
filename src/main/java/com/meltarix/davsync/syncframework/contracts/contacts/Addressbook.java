/*
 * Declares the address book directory and its Type. idOf takes the id the directory reports
 * itself, and two address books hold equal values when id and version match.
 */
package com.meltarix.davsync.syncframework.contracts.contacts;

import com.meltarix.davsync.syncframework.defaults.TypeId;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * An address book of an account, holding contacts.
 */
public interface Addressbook extends Directory<Addressbook>
{
    Type<Addressbook> TYPE = new Type<Addressbook>()
    {
        @Override
        public Id<Addressbook> idOf(Addressbook e)
        {
            return e.id();
        }

        @Override
        public boolean valuesEqual(Addressbook left, Addressbook right)
        {
            // String.valueOf makes a null version compare equal to another null version instead of
            // throwing.
            return left.id().equals(right.id()) && String.valueOf(left.version()).equals(String.valueOf(right.version()));
        }
    };

    /**
     * A type-wide id built from TYPE. TYPE.idOf does not return it; it returns each directory's
     * own id.
     */
    Id<Addressbook> ID = new TypeId<>(TYPE);
}
