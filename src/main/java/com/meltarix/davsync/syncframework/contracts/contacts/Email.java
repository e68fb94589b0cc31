/*
 * Declares the email entity and its Type. Each address becomes its own entity, keyed by a
 * normalized form of the address, while the type code and raw address make up the value.
 */
package com.meltarix.davsync.syncframework.contracts.contacts;

import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

import com.meltarix.davsync.syncframework.defaults.StringId;

import java.util.Locale;

/**
 * An email address of a contact, identified by the address. Types are those of ContactsContract.CommonDataKinds.Email.
 */
public interface Email extends Entity<Email>
{
    Type<Email> TYPE = new Type<Email>()
    {
        @Override
        public Id<Email> idOf(Email e)
        {
            // Trims the address and lowercases it with an English locale, so addresses differing
            // only in case or surrounding spaces share one id. The fixed locale keeps the case
            // mapping independent of the device language.
            return new StringId<>(TYPE, e.address().trim().toLowerCase(Locale.ENGLISH));
        }

        @Override
        public boolean valuesEqual(Email left, Email right)
        {
            // Uses the raw address, so a case or spacing change under the same id is seen as a
            // changed value.
            return left.type() == right.type() && left.address().equals(right.address());
        }
    };

    int type();

    String address();
}
