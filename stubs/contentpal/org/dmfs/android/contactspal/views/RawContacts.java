// Stand-in for the ContactsPal library (org.dmfs.android.contactspal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contactspal.views;

import android.content.ContentProviderClient;
import android.provider.ContactsContract;

import org.dmfs.android.contentpal.views.BaseView;

/**
 * The raw contacts of the contacts provider.
 */
public final class RawContacts extends BaseView<ContactsContract.RawContacts>
{
    public RawContacts(ContentProviderClient client)
    {
        super(client, ContactsContract.RawContacts.CONTENT_URI);
    }
}
