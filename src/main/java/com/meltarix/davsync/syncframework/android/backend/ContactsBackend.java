/*
 * Looks up raw contacts by contact Id or by provider row, describes new ones yet to be inserted,
 * and stores the sync token.
 */
package com.meltarix.davsync.syncframework.android.backend;

import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.model.Id;

/**
 * The synced raw contacts of an account, by server path, and the sync token they are in line with.
 */
public interface ContactsBackend extends Iterable<Id<?>>
{
    String syncToken();

    /**
     * AddressbookTransaction calls this when a commit carries a non-null version.
     */
    void updateSyncToken(String syncToken);

    <V> boolean contains(Id<V> id);

    AndroidContact contact(Id<Contact> id);

    /**
     * Gives the contact for a row that has already been read, without a lookup by Id.
     */
    AndroidContact contact(Row rawContact);

    /**
     * A contact for a raw contact inserted by the first operation of a batch.
     */
    AndroidContact newContact(Id<Contact> id);
}
