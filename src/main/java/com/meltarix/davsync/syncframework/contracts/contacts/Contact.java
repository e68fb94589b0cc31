/*
 * Declares the contact directory and its Type. The id comes from the directory itself, and value
 * equality needs matching id and version.
 */
package com.meltarix.davsync.syncframework.contracts.contacts;

import com.meltarix.davsync.syncframework.defaults.TypeId;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * A contact (a vCard resource on the server, a raw contact on the device), identified by path, holding its entities.
 */
public interface Contact extends Directory<Contact>
{
    Type<Contact> TYPE = new Type<Contact>()
    {
        @Override
        public Id<Contact> idOf(Contact e)
        {
            return e.id();
        }

        @Override
        public boolean valuesEqual(Contact left, Contact right)
        {
            // Versions are compared as strings via String.valueOf, so two null versions are equal
            // and no NullPointerException is thrown.
            return left.id().equals(right.id()) && String.valueOf(left.version()).equals(String.valueOf(right.version()));
        }
    };
}
