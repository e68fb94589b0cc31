package com.meltarix.portal.database.orm;

import android.database.Cursor;

import java.util.List;

/**
 * Turns folder query results into {@link MailFolder} objects.
 */
public final class IterableFolder {

    private IterableFolder() {
    }

    /**
     * Maps every row of the cursor and closes it. A null cursor gives an empty list.
     */
    public static List<MailFolder> convertCursorToList(final Cursor cursor) {
        if (cursor == null) {
            return new java.util.ArrayList<>();
        }
        try {
            return MailFolderConverter.parseToList(cursor);
        } finally {
            cursor.close();
        }
    }
}
