/*
 * Builds a ContactsBackend for one account from a raw contacts table, a data table and an entity
 * factory, all on the same client. Existing contacts are the raw contacts with a non-null
 * SOURCE_ID. They are loaded once, on first use, into a map keyed by a UriId made from that source
 * id, and lookups, containment checks and iteration all go through that map. The sync token is
 * read from and written to the given SyncState. New contacts get a pending row with
 * NewContactData; existing ones get LazyContactData over their row.
 */
package com.meltarix.davsync.syncframework.android.backend;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.provider.ContactsContract.RawContacts;

import com.meltarix.davsync.syncframework.android.contacts.data.SimpleEntityFactory;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsQueue;
import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.defaults.UriId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncservice.carddav.CardDavSource;

import org.dmfs.android.syncstate.SyncState;

import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * Creates the {@link ContactsBackend} of an account: its raw contacts with a source id, keyed by server path, and the
 * sync token kept in the sync state.
 */
public final class SimpleContactsBackendFactory
{
    private final ContentProviderClient client;
    private final Account account;

    public SimpleContactsBackendFactory(ContentProviderClient client, Account account)
    {
        this.client = client;
        this.account = account;
    }

    public ContactsBackend contactsBackend(SyncState syncState, OperationsQueue queue)
    {
        RawContactsTable rawContacts = new RawContactsTable(client, account);
        DataTable dataTable = new DataTable(client);
        SimpleEntityFactory entityFactory = new SimpleEntityFactory(client);
        return new ContactsBackend()
        {
            // Null until first needed. The map is built once per backend and never refreshed, so
            // rows created later through newContact do not appear in it.
            private Map<Id<?>, Row> contacts;

            private Map<Id<?>, Row> contacts()
            {
                if (contacts == null)
                {
                    contacts = new HashMap<>();
                    for (Row row : rawContacts.query(RawContacts.SOURCE_ID + " IS NOT NULL", null, null))
                    {
                        // Each key is a UriId of type Contact with the source id parsed as a URI;
                        // a source id that is not a valid URI makes URI.create throw. If two rows
                        // share a source id, only the last one read stays in the map.
                        contacts.put(new UriId<>(Contact.TYPE, URI.create(row.values().getAsString(RawContacts.SOURCE_ID))), row);
                    }
                }
                return contacts;
            }

            @Override
            public String syncToken()
            {
                return syncState.get(CardDavSource.SYNC_TOKEN);
            }

            @Override
            public void updateSyncToken(String syncToken)
            {
                syncState.set(CardDavSource.SYNC_TOKEN, syncToken);
            }

            @Override
            public <V> boolean contains(Id<V> id)
            {
                return contacts().containsKey(id);
            }

            @Override
            public AndroidContact contact(Id<Contact> id)
            {
                Row row = contacts().get(id);
                if (row == null)
                {
                    // An unknown id throws instead of returning null; callers can check contains
                    // first.
                    throw new java.util.NoSuchElementException(String.format("No contact %s", id));
                }
                return contact(row);
            }

            @Override
            public AndroidContact contact(Row rawContact)
            {
                return new RowContact(rawContact, new LazyContactData(entityFactory, rawContact, dataTable));
            }

            @Override
            public AndroidContact newContact(Id<Contact> id)
            {
                ContentValues values = new ContentValues();
                // The id's string form becomes SOURCE_ID, the column the lookup map is keyed on.
                values.put(RawContacts.SOURCE_ID, id.toString());
                // SYNC2 gets a fresh random UUID, which RowContact reads back as uid().
                values.put(RawContacts.SYNC2, UUID.randomUUID().toString());
                // DIRTY is set to 0 so the new row is not marked as locally changed.
                values.put(RawContacts.DIRTY, 0);
                Row row = rawContacts.newRow(values);
                return new RowContact(row, new NewContactData(entityFactory, row));
            }

            @Override
            public Iterator<Id<?>> iterator()
            {
                return contacts().keySet().iterator();
            }
        };
    }

    /**
     * Exposes a raw contact row's columns: SOURCE_ID as source, SYNC1 as remote version and SYNC2
     * as uid, next to its contact data. Each getter reads the row's values at call time.
     */
    private static final class RowContact implements AndroidContact
    {
        private final Row row;
        private final ContactData data;

        private RowContact(Row row, ContactData data)
        {
            this.row = row;
            this.data = data;
        }

        @Override
        public String source()
        {
            return row.values().getAsString(RawContacts.SOURCE_ID);
        }

        @Override
        public String remoteVersion()
        {
            return row.values().getAsString(RawContacts.SYNC1);
        }

        @Override
        public String uid()
        {
            return row.values().getAsString(RawContacts.SYNC2);
        }

        @Override
        public Row row()
        {
            return row;
        }

        @Override
        public ContactData contactData()
        {
            return data;
        }
    }
}
