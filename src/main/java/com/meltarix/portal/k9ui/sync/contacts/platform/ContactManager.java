/*
 * Writes COMS contacts into the Android contacts provider as raw contacts of one account. Each raw
 * contact is matched by SOURCE_ID, which holds the contact's URI. syncContacts looks up each
 * contact and queues operations in a BatchOperation: existing contacts have their data rows
 * deleted, and new ones get a raw contact insert. Then name, email and phone rows are inserted.
 * Rows for a new contact point at its insert by back-reference, which ties the size check and the
 * flushing to whole contacts. Every URI goes through syncAdapter, so the provider treats all these
 * calls as sync adapter writes for this account.
 */
package com.meltarix.portal.k9ui.sync.contacts.platform;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.meltarix.portal.coms.rest.data.Contact;
import com.meltarix.portal.coms.rest.data.Contacts;

import java.util.HashSet;
import java.util.Set;

/**
 * Writes contacts of the COMS service into the raw contacts of an account (identified by SOURCE_ID = the contact URI).
 */
public final class ContactManager
{
    private static final String[] ID_PROJECTION = { RawContacts._ID };

    private ContactManager()
    {
    }

    /**
     * Returns the source id of every raw contact of the account that has one. A null cursor gives
     * an empty set, since try-with-resources skips a null resource.
     */
    public static Set<String> getAllContactSourceIds(ContentResolver resolver, Account account)
    {
        Set<String> sourceIds = new HashSet<>();
        try (Cursor cursor = resolver.query(syncAdapter(RawContacts.CONTENT_URI, account), new String[] { RawContacts.SOURCE_ID },
                RawContacts.ACCOUNT_NAME + "=? AND " + RawContacts.ACCOUNT_TYPE + "=? AND " + RawContacts.SOURCE_ID + " IS NOT NULL",
                new String[] { account.name, account.type }, null))
        {
            while (cursor != null && cursor.moveToNext())
            {
                sourceIds.add(cursor.getString(0));
            }
        }
        return sourceIds;
    }

    /**
     * Stores the contacts: known ones get their data replaced, new ones are inserted.
     */
    public static void syncContacts(Context context, Account account, Contacts contacts)
    {
        if (contacts == null)
        {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        BatchOperation batch = new BatchOperation(resolver);
        // A null contacts object returns at once, before anything is queued.
        for (Contact contact : contacts.getContact())
        {
            if (contact.getUri() == null)
            {
                // A contact without a URI cannot be matched again later, so it is skipped.
                continue;
            }
            // Runs a query for each contact against the provider's current state. Operations still
            // queued in the batch are not seen by this lookup.
            long rawContactId = lookupRawContact(resolver, account, contact.getUri());
            // Holds -1 for an existing contact, whose rows use its id. For a new contact it holds
            // the index of the raw contact insert: with five operations already queued, back is 5
            // and the name row at index 6 refers to the id produced at index 5.
            int back = -1;
            if (rawContactId > 0)
            {
                // Deletes all data rows of the existing contact, so the inserts that follow
                // replace its name, emails and phones completely instead of adding to them.
                batch.add(ContentProviderOperation.newDelete(syncAdapter(Data.CONTENT_URI, account))
                        .withSelection(Data.RAW_CONTACT_ID + "=?", new String[] { String.valueOf(rawContactId) }).build());
            }
            else
            {
                back = batch.size();
                batch.add(ContentProviderOperation.newInsert(syncAdapter(RawContacts.CONTENT_URI, account))
                        .withValue(RawContacts.ACCOUNT_NAME, account.name)
                        .withValue(RawContacts.ACCOUNT_TYPE, account.type)
                        .withValue(RawContacts.SOURCE_ID, contact.getUri()).build());
            }
            // Missing names become empty strings before the trim: first name Ann and last name
            // null give Ann, and both null give an empty display name.
            String displayName = ((contact.getFirstName() == null ? "" : contact.getFirstName()) + " " + (contact.getLastName() == null ? "" : contact.getLastName())).trim();
            batch.add(data(account, rawContactId, back)
                    .withValue(Data.MIMETYPE, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.StructuredName.GIVEN_NAME, contact.getFirstName())
                    .withValue(CommonDataKinds.StructuredName.FAMILY_NAME, contact.getLastName())
                    .withValue(CommonDataKinds.StructuredName.DISPLAY_NAME, displayName).build());
            for (String email : contact.getEmails())
            {
                batch.add(data(account, rawContactId, back)
                        .withValue(Data.MIMETYPE, CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                        .withValue(CommonDataKinds.Email.ADDRESS, email)
                        .withValue(CommonDataKinds.Email.TYPE, CommonDataKinds.Email.TYPE_OTHER).build());
            }
            for (String phone : contact.getPhones())
            {
                batch.add(data(account, rawContactId, back)
                        .withValue(Data.MIMETYPE, CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(CommonDataKinds.Phone.NUMBER, phone)
                        .withValue(CommonDataKinds.Phone.TYPE, CommonDataKinds.Phone.TYPE_OTHER).build());
            }
            // Checked only after all of a contact's operations are queued, so a back-reference
            // never points into an earlier applyBatch. A batch can therefore grow past 300 by the
            // size of one contact.
            if (batch.size() > 300)
            {
                batch.execute();
            }
        }
        // Sends what is left. An empty batch does nothing.
        batch.execute();
    }

    /**
     * The id of the raw contact of the account with the given source id, 0 if there is none.
     */
    public static long lookupRawContact(ContentResolver resolver, Account account, String sourceId)
    {
        try (Cursor cursor = resolver.query(syncAdapter(RawContacts.CONTENT_URI, account), ID_PROJECTION,
                RawContacts.ACCOUNT_NAME + "=? AND " + RawContacts.ACCOUNT_TYPE + "=? AND " + RawContacts.SOURCE_ID + "=?",
                new String[] { account.name, account.type, sourceId }, null))
        {
            // 0 means not found. Callers check for a value greater than 0, so that case leads to
            // an insert.
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    /**
     * Only queues the delete; nothing happens until the caller executes the batch. An id of 0 or
     * less adds nothing.
     */
    public static void deleteContact(Context context, long rawContactId, BatchOperation batchOperation)
    {
        if (rawContactId > 0)
        {
            // The sync adapter flag makes the provider remove the raw contact instead of only
            // marking it deleted for a later sync.
            batchOperation.add(ContentProviderOperation.newDelete(RawContacts.CONTENT_URI.buildUpon()
                    .appendPath(String.valueOf(rawContactId))
                    .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build()).build());
        }
    }

    private static ContentProviderOperation.Builder data(Account account, long rawContactId, int backReference)
    {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(syncAdapter(Data.CONTENT_URI, account));
        // A backReference of 0 or more links the row to the id from that operation in the same
        // batch. Otherwise the known rawContactId is written directly.
        return backReference >= 0 ? builder.withValueBackReference(Data.RAW_CONTACT_ID, backReference) : builder.withValue(Data.RAW_CONTACT_ID, rawContactId);
    }

    private static Uri syncAdapter(Uri uri, Account account)
    {
        // Adds the sync adapter flag and the account name and type, so the provider treats the
        // call as coming from this account's sync adapter.
        return uri.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(RawContacts.ACCOUNT_NAME, account.name)
                .appendQueryParameter(RawContacts.ACCOUNT_TYPE, account.type).build();
    }
}
