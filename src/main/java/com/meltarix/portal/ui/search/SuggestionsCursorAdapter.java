/*
 * Shows each suggestion row as a single line of text taken from the cursor's "query" column.
 */
package com.meltarix.portal.ui.search;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

/**
 * The search suggestions (earlier queries) below the search field; the cursor has the columns "_id" and "query".
 */
class SuggestionsCursorAdapter extends CursorAdapter {

    SuggestionsCursorAdapter(final Context context, final Cursor cursor) {
        // Flags 0 registers no content observer and no auto-requery, so the list changes only when
        // a new cursor is handed in.
        super(context, cursor, 0);
    }

    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
    }

    /**
     * getColumnIndexOrThrow fails with IllegalArgumentException if the cursor lacks a "query"
     * column.
     */
    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        ((TextView) view.findViewById(android.R.id.text1)).setText(cursor.getString(cursor.getColumnIndexOrThrow("query")));
    }
}
