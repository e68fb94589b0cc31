package com.meltarix.portal.database.orm;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns mail query results into {@link Mail} objects.
 */
public final class IterableMail {

    private IterableMail() {
    }

    /**
     * Maps every row of the cursor and closes it. A null cursor gives an empty list.
     */
    public static List<Mail> convertCursorToList(final Cursor cursor) {
        final List<Mail> mails = new ArrayList<>();
        if (cursor == null) {
            return mails;
        }
        try {
            while (cursor.moveToNext()) {
                mails.add(MailConverter.parseToSingleRow(cursor));
            }
        } finally {
            cursor.close();
        }
        return mails;
    }
}
