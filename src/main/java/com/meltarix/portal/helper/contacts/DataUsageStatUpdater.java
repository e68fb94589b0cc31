/*
 * Runs one contacts-provider query per given address, matching the email data table exactly on the
 * address. For every matching row it writes the incremented contact count and the current time
 * back to the contacts table, keyed by the contact id from that row.
 */
package com.meltarix.portal.helper.contacts;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.List;

import timber.log.Timber;

/**
 * Counts a mail to the given addresses as contact with the matching address book entries, so
 * often mailed contacts come first in the suggestions.
 */
public class DataUsageStatUpdater {
    private final Context context;

    public DataUsageStatUpdater(Context context) {
        this.context = context;
    }

    /** True when at least one address book entry was updated. */
    public boolean updateWithAddress(List<String> addresses) {
        // Stays false for an empty list or when no address matches any entry.
        boolean updated = false;
        for (String address : addresses) {
            // Each address gets its own query; try-with-resources closes the cursor before the
            // next address is queried, even when an exception leaves the block.
            try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Email.CONTACT_ID,
                            ContactsContract.CommonDataKinds.Email.TIMES_CONTACTED},
                    ContactsContract.CommonDataKinds.Email.ADDRESS + " = ?", new String[]{address}, null)) {
                // A null cursor from the resolver is treated as no matches.
                while (cursor != null && cursor.moveToNext()) {
                    ContentValues values = new ContentValues();
                    // Index 1 is TIMES_CONTACTED and index 0 below is CONTACT_ID, by projection
                    // order, so reordering the projection breaks both reads; a stored count of 4
                    // is written as 5.
                    values.put(ContactsContract.Contacts.TIMES_CONTACTED, cursor.getInt(1) + 1);
                    values.put(ContactsContract.Contacts.LAST_TIME_CONTACTED, System.currentTimeMillis());
                    // The |= keeps the result true once any update touches a row; an address
                    // listed twice is counted twice.
                    updated |= context.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values,
                            ContactsContract.Contacts._ID + " = ?", new String[]{String.valueOf(cursor.getLong(0))}) > 0;
                }
            } catch (SecurityException e) {
                Timber.w(e, "No access to contacts");
                // Missing contacts permission on any address ends the whole loop with false, even
                // if earlier addresses already updated entries.
                return false;
            }
        }
        return updated;
    }
}
