/*
 * Turns rows of an identities cursor into spinner rows and Identity objects. newView inflates the
 * platform dropdown row, and bindView labels that row from the Identity built by toIdentity.
 * getItem returns that same Identity instead of the positioned cursor, so callers never handle the
 * cursor. toIdentity reads columns by name, and the helpers string and flag let optional columns
 * be missing.
 */
package com.meltarix.portal.ui.compose;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.meltarix.portal.model.Identity;

/**
 * The sender choice of the compose screen: one row per identity of the identities table, shown as
 * "Name <address>"; an item is the {@link Identity} of its row.
 */
public class IdentitySpinnerCursorAdapter extends CursorAdapter {

    public IdentitySpinnerCursorAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Identity identity = toIdentity(cursor);
        String name = identity.getName();
        ((TextView) view).setText(TextUtils.isEmpty(name) ? identity.getEmail()
                : name + " <" + identity.getEmail() + ">");
    }

    @Override
    public Object getItem(int position) {
        // CursorAdapter moves its cursor to the position and returns it, or returns null when it
        // holds no valid data; that null is passed on.
        Cursor cursor = (Cursor) super.getItem(position);
        return cursor == null ? null : toIdentity(cursor);
    }

    static Identity toIdentity(Cursor cursor) {
        Identity identity = new Identity();
        // account_id is the one required column: getColumnIndexOrThrow throws if it is absent,
        // while every other column may be missing.
        identity.setAccountId(cursor.getLong(cursor.getColumnIndexOrThrow("account_id")));
        identity.setUri(string(cursor, "uri"));
        identity.setName(string(cursor, "personal"));
        identity.setEmail(string(cursor, "email"));
        identity.setType(string(cursor, "type"));
        identity.setEntryDate(string(cursor, "entryDate"));
        identity.setIsDefaultSender(flag(cursor, "defaultSenderAddress"));
        identity.setIsDefaultReceiver(flag(cursor, "defaultReceiverAddress"));
        identity.setHasPGPEnabled(flag(cursor, "pgpEnabled"));
        identity.setDeletable(flag(cursor, "deletable"));
        return identity;
    }

    private static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // A missing column gives null instead of an exception.
        return index < 0 ? null : cursor.getString(index);
    }

    private static boolean flag(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // The result is true only for a column that is present with a non-null, nonzero value. For
        // example, 1 or 2 give true, while 0, NULL or a missing column give false.
        return index >= 0 && !cursor.isNull(index) && cursor.getInt(index) != 0;
    }
}
