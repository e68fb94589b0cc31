/*
 * Binds account rows from a cursor into list items that show the name, and calls back with the
 * row's _id when an item is tapped. Row views are reused while scrolling, so bindView replaces the
 * click listener on every bind.
 */
package com.meltarix.portal.ui.appwidget.config.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import de.web.mobile.android.mail.R;

/**
 * Rows of the accounts table (name column), each reporting its account id when tapped.
 */
public class AppWidgetAccountListAdapter extends CursorAdapter {

    private final OnAccountClickListener listener;

    public AppWidgetAccountListAdapter(Context context, Cursor cursor, OnAccountClickListener listener) {
        // With flags 0 the adapter neither requeries nor registers a content observer, so new data
        // must come as a new cursor.
        super(context, cursor, 0);
        this.listener = listener;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.app_widget_config_account_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The id is read into a local before the lambda because the cursor later moves to other
        // rows; getColumnIndexOrThrow throws if the cursor lacks "_id" or "name".
        final long accountId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        ((TextView) view.findViewById(R.id.accountName)).setText(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        view.setOnClickListener(v -> listener.onAccountClicked(accountId));
    }

    public interface OnAccountClickListener {
        void onAccountClicked(long accountId);
    }
}
