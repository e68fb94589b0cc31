// Stand-in for Android's system providers (contacts, calendar), which Robolectric lacks; written from the columns and
// behaviour the davsync sync adapters use.
package stubs.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A content provider over in-memory SQLite tables, one table per first path segment ("raw_contacts", "raw_contacts/3").
 * Sync adapter calls carry caller_is_syncadapter=true; subclasses add the dirty and deleted flags of other callers.
 */
public abstract class TableProvider extends ContentProvider
{
    private final Map<String, List<String>> tables = new HashMap<>();
    private final Map<String, List<String>> definitions = new HashMap<>();
    private SQLiteDatabase db;

    /**
     * Adds a table with an INTEGER PRIMARY KEY _id and the given column definitions ("dirty INTEGER DEFAULT 0").
     */
    protected final void table(String name, String... columns)
    {
        List<String> names = new ArrayList<>();
        for (String column : columns)
        {
            names.add(column.split(" ")[0]);
        }
        tables.put(name, names);
        definitions.put(name, Arrays.asList(columns));
    }

    protected abstract void createTables();

    @Override
    public boolean onCreate()
    {
        createTables();
        // A null name gives an in-memory database, so every row is gone when this provider object
        // goes, unlike the system providers, which keep their tables on disk.
        db = new SQLiteOpenHelper(getContext(), null, null, 1)
        {
            @Override
            public void onCreate(SQLiteDatabase database)
            {
                for (Map.Entry<String, List<String>> table : definitions.entrySet())
                {
                    StringBuilder sql = new StringBuilder("CREATE TABLE ").append(table.getKey()).append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
                    for (String column : table.getValue())
                    {
                        sql.append(", ").append(column);
                    }
                    database.execSQL(sql.append(")").toString());
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
            {
            }
        }.getWritableDatabase();
        return true;
    }

    protected final SQLiteDatabase db()
    {
        return db;
    }

    protected static String table(Uri uri)
    {
        return uri.getPathSegments().get(0);
    }

    protected static boolean isSyncAdapter(Uri uri)
    {
        return "true".equals(uri.getQueryParameter("caller_is_syncadapter"));
    }

    /**
     * The selection restricted to the row of the URI, if it has an id.
     */
    protected static String where(Uri uri, String selection)
    {
        if (uri.getPathSegments().size() < 2)
        {
            return selection;
        }
        String id = "_id = " + Long.parseLong(uri.getPathSegments().get(1));
        return selection == null ? id : id + " AND (" + selection + ")";
    }

    protected final List<String> columns(String table)
    {
        return tables.containsKey(table) ? tables.get(table) : Collections.emptyList();
    }

    /**
     * Keeps the values the table has columns for, and the account of the URI for tables with account columns.
     */
    protected final ContentValues known(String table, Uri uri, ContentValues values)
    {
        ContentValues result = new ContentValues();
        for (String key : values.keySet())
        {
            if (columns(table).contains(key) || "_id".equals(key))
            {
                result.putObject(key, values.get(key));
            }
        }
        if (columns(table).contains("account_name") && !result.containsKey("account_name") && uri.getQueryParameter("account_name") != null)
        {
            result.put("account_name", uri.getQueryParameter("account_name"));
            result.put("account_type", uri.getQueryParameter("account_type"));
        }
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        String table = table(uri);
        String[] columns = null;
        if (projection != null)
        {
            List<String> known = new ArrayList<>();
            for (String column : projection)
            {
                // A projected column the table lacks comes back as NULL here, while the contacts
                // provider rejects an unknown column in a projection with an exception.
                known.add(columns(table).contains(column) || "_id".equals(column) ? column : "NULL AS " + column);
            }
            columns = known.toArray(new String[0]);
        }
        return db.query(table, columns, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        long id = db.insertOrThrow(table(uri), null, known(table(uri), uri, values));
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return db.update(table(uri), known(table(uri), uri, values), where(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return db.delete(table(uri), where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri)
    {
        // Always null in this stub, whereas the system providers answer with a MIME type for each
        // of their URIs.
        return null;
    }

}
