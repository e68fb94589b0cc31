/*
 * Declares the phone number entity and its Type. Each trimmed number is a separate entity, and the
 * type code and raw number form its value.
 */
package com.meltarix.davsync.syncframework.contracts.contacts;

import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

import com.meltarix.davsync.syncframework.defaults.StringId;

/**
 * A phone number of a contact, identified by the number. Types are those of ContactsContract.CommonDataKinds.Phone.
 */
public interface Phone extends Entity<Phone>
{
    Type<Phone> TYPE = new Type<Phone>()
    {
        @Override
        public Id<Phone> idOf(Phone e)
        {
            // Only leading and trailing whitespace is removed. Inner spaces and punctuation still
            // make numbers differ.
            return new StringId<>(TYPE, e.number().trim());
        }

        @Override
        public boolean valuesEqual(Phone left, Phone right)
        {
            // Uses the untrimmed number, so a change in surrounding spaces counts as a changed
            // value under the same id.
            return left.type() == right.type() && left.number().equals(right.number());
        }
    };

    int type();

    String number();
}
