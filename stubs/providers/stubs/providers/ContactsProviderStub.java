// Stand-in for Android's contacts provider, which Robolectric lacks; written from the columns and behaviour the davsync
// sync adapters use.
package stubs.providers;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * The raw contacts, data, groups, settings and sync state of com.android.contacts. Changes by apps mark raw contacts
 * dirty, their deletes only flag them deleted; sync adapter deletes remove rows. Every data update counts up
 * data_version.
 */
public final class ContactsProviderStub extends TableProvider
{
    public static final String AUTHORITY = ContactsContract.AUTHORITY;

    @Override
    protected void createTables()
    {
        table("raw_contacts", "account_name", "account_type", "sourceid", "sync1", "sync2", "sync3", "sync4", "dirty INTEGER DEFAULT 0",
                "deleted INTEGER DEFAULT 0");
        table("data", "raw_contact_id INTEGER", "mimetype", "data1", "data2", "data3", "data4", "data5", "data6", "data7", "data8", "data9", "data10",
                "data11", "data12", "data13", "data14", "data15", "data_version INTEGER DEFAULT 0", "data_sync1", "data_sync2", "data_sync3", "data_sync4",
                "is_primary INTEGER DEFAULT 0");
        table("groups", "account_name", "account_type", "sourceid", "title", "dirty INTEGER DEFAULT 0", "deleted INTEGER DEFAULT 0",
                "group_visible INTEGER DEFAULT 0");
        table("settings", "account_name", "account_type", "ungrouped_visible INTEGER DEFAULT 0");
        table("syncstate", "account_name", "account_type", "data BLOB");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        ContentValues v = new ContentValues(values);
        // Only raw contacts an app inserts are marked dirty here; the contacts provider also marks
        // groups inserted by an app dirty, while this stub leaves their dirty column at 0.
        if (!isSyncAdapter(uri) && "raw_contacts".equals(table(uri)))
        {
            v.put("dirty", 1);
        }
        Uri result = super.insert(uri, v);
        if (!isSyncAdapter(uri) && "data".equals(table(uri)))
        {
            markDirty(v.getAsLong("raw_contact_id"));
        }
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        String table = table(uri);
        if ("data".equals(table))
        {
            int count = 0;
            for (long[] row : rows("data", "raw_contact_id", where(uri, selection), selectionArgs))
            {
                db().execSQL("UPDATE data SET data_version = data_version + 1 WHERE _id = ?", new Object[] { row[0] });
                count += db().update("data", known("data", uri, values), "_id = ?", new String[] { String.valueOf(row[0]) });
                if (!isSyncAdapter(uri))
                {
                    markDirty(row[1]);
                }
            }
            return count;
        }
        ContentValues v = new ContentValues(values);
        if (!isSyncAdapter(uri) && ("raw_contacts".equals(table) || "groups".equals(table)))
        {
            v.put("dirty", 1);
        }
        return super.update(uri, v, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        String table = table(uri);
        if ("raw_contacts".equals(table))
        {
            List<long[]> rows = rows("raw_contacts", "_id", where(uri, selection), selectionArgs);
            for (long[] row : rows)
            {
                if (isSyncAdapter(uri))
                {
                    db().delete("data", "raw_contact_id = ?", new String[] { String.valueOf(row[0]) });
                    db().delete("raw_contacts", "_id = ?", new String[] { String.valueOf(row[0]) });
                }
                else
                {
                    db().execSQL("UPDATE raw_contacts SET deleted = 1, dirty = 1 WHERE _id = ?", new Object[] { row[0] });
                }
            }
            return rows.size();
        }
        if ("data".equals(table) && !isSyncAdapter(uri))
        {
            for (long[] row : rows("data", "raw_contact_id", where(uri, selection), selectionArgs))
            {
                markDirty(row[1]);
            }
        }
        // Rows of other tables are removed outright, whoever calls, so a group an app deletes
        // disappears here; the contacts provider instead flags it deleted and dirty and keeps it
        // until a sync adapter removes it.
        return super.delete(uri, selection, selectionArgs);
    }

    private void markDirty(Long rawContactId)
    {
        if (rawContactId != null)
        {
            db().execSQL("UPDATE raw_contacts SET dirty = 1 WHERE _id = ?", new Object[] { rawContactId });
        }
    }

    private List<long[]> rows(String table, String column, String selection, String[] args)
    {
        List<long[]> rows = new ArrayList<>();
        try (Cursor cursor = db().query(table, new String[] { "_id", column }, selection, args, null, null, null))
        {
            while (cursor.moveToNext())
            {
                rows.add(new long[] { cursor.getLong(0), cursor.getLong(1) });
            }
        }
        return rows;
    }
}
