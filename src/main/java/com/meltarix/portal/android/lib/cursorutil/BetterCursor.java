/*
 * Wraps a cursor and adds getters that look up the column index by name before each read.
 */
package com.meltarix.portal.android.lib.cursorutil;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * Cursor whose values can be read by column name.
 */
public class BetterCursor extends CursorWrapper {

    public BetterCursor(Cursor cursor) {
        super(cursor);
    }

    public String getString(String columnName) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the column is missing, so a
        // misspelled name fails loudly instead of reading column -1.
        return getString(getColumnIndexOrThrow(columnName));
    }

    public long getLong(String columnName) {
        return getLong(getColumnIndexOrThrow(columnName));
    }

    public int getInt(String columnName) {
        return getInt(getColumnIndexOrThrow(columnName));
    }

    /**
     * A non-zero value counts as true.
     */
    public boolean getBoolean(String columnName) {
        return getInt(columnName) != 0;
    }
}
