/*
 * Collects local address book edits for upload. It queries the raw contacts flagged dirty when
 * treeTransformation is called. Each row is then mapped to an ApplyChangeSetOperations built from
 * the factory's change set for that row, the row's SYNC1 value and the factory's commit callback.
 * Serialized chains the results into one sequence, so the rows are turned into operations one at a
 * time as the sequence is consumed.
 */
package com.meltarix.davsync.syncframework.android.addressbook;

import android.provider.ContactsContract.RawContacts;

import com.meltarix.davsync.syncframework.android.backend.RawContactsTable;
import com.meltarix.davsync.syncframework.android.contacts.SimpleContactChangeSetFactory;
import com.meltarix.davsync.syncframework.contracts.contacts.Addressbook;
import com.meltarix.davsync.syncframework.defaults.ApplyChangeSetOperations;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import org.dmfs.iterators.decorators.Serialized;
import org.dmfs.jems.iterator.decorators.Mapped;

/**
 * The local changes of an address book: one change set for each dirty raw contact of the account.
 */
public final class AndroidAddressbookChangeSet implements ChangeSet<Addressbook>
{
    private final RawContactsTable rawContacts;
    private final SimpleContactChangeSetFactory factory;

    public AndroidAddressbookChangeSet(RawContactsTable rawContacts, SimpleContactChangeSetFactory factory)
    {
        this.rawContacts = rawContacts;
        this.factory = factory;
    }

    @Override
    public Id<Addressbook> id()
    {
        // All local contact changes hang under the single address book root id.
        return Addressbook.ID;
    }

    @Override
    public TreeTransformation<Addressbook> treeTransformation()
    {
        // SYNC1 holds the ETag that the row was last synced with, and it travels with that row's
        // change set.
        return new TreeTransformation.DelegatingTreeTransformation<>(
                new Serialized<>(
                        new Mapped<>(
                                row -> new ApplyChangeSetOperations<>(factory.changeSet(row), row.values().getAsString(RawContacts.SYNC1), factory.onCommit(row)),
                                rawContacts.query(RawContacts.DIRTY + " = 1", null, null).iterator())));
    }
}
