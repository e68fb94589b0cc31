// Stand-in for the ContactsPal library (org.dmfs.android.contactspal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contactspal.tables;

import android.provider.ContactsContract;

import org.dmfs.android.contentpal.tables.BaseTable;

/**
 * The raw contacts table of the contacts provider.
 */
public final class RawContacts extends BaseTable<ContactsContract.RawContacts>
{
    public RawContacts()
    {
        super(ContactsContract.RawContacts.CONTENT_URI);
    }
}
