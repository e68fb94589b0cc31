/*
 * Declares the postal address entity and its Type. Unlike the single-valued entities, each address
 * gets its own ObjectId built from its seven text parts. Addresses that differ in any part are
 * therefore different entities, and value equality only has to check the id and the type code.
 */
package com.meltarix.davsync.syncframework.contracts.contacts;

import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

import com.meltarix.davsync.syncframework.defaults.ObjectId;

/**
 * A postal address of a contact, identified by its parts. Types are those of ContactsContract.CommonDataKinds.StructuredPostal.
 */
public interface Address extends Entity<Address>
{
    Type<Address> TYPE = new Type<Address>()
    {
        @Override
        public Id<Address> idOf(Address e)
        {
            // String.valueOf turns a null part into text instead of throwing. So two addresses
            // missing the same part still get equal ids.
            return new ObjectId<>(TYPE, String.valueOf(e.street()), String.valueOf(e.city()), String.valueOf(e.postalCode()), String.valueOf(e.region()), String.valueOf(e.country()), String.valueOf(e.pobox()), String.valueOf(e.neighbourhood()));
        }

        @Override
        public boolean valuesEqual(Address left, Address right)
        {
            // The id already covers every text part, so two addresses with equal ids differ in
            // value only when their int type codes differ.
            return left.id().equals(right.id()) && left.type() == right.type();
        }
    };

    String street();

    String city();

    String postalCode();

    String region();

    String country();

    String pobox();

    String neighbourhood();

    int type();
}
