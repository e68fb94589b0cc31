// Stand-in for Android's media store provider (authority "media"), which Robolectric lacks; written from the queries
// the media backup code makes (images and video of the external volume, "limit" and "distinct" query parameters).
package stubs.mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Keeps images (content://media/external/images/media) and videos (.../video/media) in in-memory SQLite tables.
 * An insert needs only _data, the file path; the bucket of a row is its parent folder, as on a device.
 */
public class MediaStoreProviderStub extends ContentProvider
{
    private static final String COLUMNS = "(" + MediaStore.MediaColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + MediaStore.MediaColumns.DATA + " TEXT, " + MediaStore.MediaColumns.DISPLAY_NAME + " TEXT, "
            + MediaStore.MediaColumns.MIME_TYPE + " TEXT, " + MediaStore.MediaColumns.BUCKET_ID + " INTEGER, "
            + MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " TEXT, " + MediaStore.MediaColumns.DATE_TAKEN + " INTEGER, "
            + MediaStore.MediaColumns.DATE_ADDED + " INTEGER)";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate()
    {
        db = new SQLiteOpenHelper(getContext(), null, null, 1)
        {
            @Override
            public void onCreate(SQLiteDatabase database)
            {
                database.execSQL("CREATE TABLE images " + COLUMNS);
                database.execSQL("CREATE TABLE video " + COLUMNS);
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
            {
            }
        }.getWritableDatabase();
        return true;
    }

    /**
     * The bucket id Android gives a folder: the hash of its lower-case path.
     */
    public static long bucketId(String folderPath)
    {
        return folderPath.toLowerCase(Locale.ROOT).hashCode();
    }

    private static String table(Uri uri)
    {
        // external/images/media[/id]
        if (uri.getPathSegments().size() < 3)
        {
            throw new IllegalArgumentException("Unknown media uri " + uri);
        }
        String type = uri.getPathSegments().get(1);
        if ("images".equals(type) || "video".equals(type))
        {
            return type;
        }
        throw new IllegalArgumentException("Unknown media uri " + uri);
    }

    private static Uri collection(Uri uri)
    {
        List<String> segments = uri.getPathSegments();
        return new Uri.Builder().scheme(uri.getScheme()).authority(uri.getAuthority())
                .appendPath(segments.get(0)).appendPath(segments.get(1)).appendPath(segments.get(2)).build();
    }

    private static String where(Uri uri, String selection)
    {
        if (uri.getPathSegments().size() < 4)
        {
            return selection;
        }
        String id = MediaStore.MediaColumns._ID + " = " + Long.parseLong(uri.getPathSegments().get(3));
        return selection == null ? id : id + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        boolean distinct = "true".equals(uri.getQueryParameter("distinct"));
        Cursor cursor = db.query(distinct, table(uri), projection, where(uri, selection), selectionArgs, null, null, sortOrder,
                uri.getQueryParameter("limit"));
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        // Only the bucket, the display name and the date added are filled in here, and the MIME
        // type stays null unless given. The platform media provider also derives the MIME type
        // from the file extension.
        ContentValues row = new ContentValues(values);
        String path = row.getAsString(MediaStore.MediaColumns.DATA);
        if (path != null)
        {
            File folder = new File(path).getParentFile();
            if (!row.containsKey(MediaStore.MediaColumns.BUCKET_ID) && folder != null)
            {
                row.put(MediaStore.MediaColumns.BUCKET_ID, bucketId(folder.getPath()));
            }
            if (!row.containsKey(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME) && folder != null)
            {
                row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, folder.getName());
            }
            if (!row.containsKey(MediaStore.MediaColumns.DISPLAY_NAME))
            {
                row.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(path).getName());
            }
        }
        if (!row.containsKey(MediaStore.MediaColumns.DATE_ADDED))
        {
            row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        }
        long id = db.insertOrThrow(table(uri), null, row);
        Uri inserted = ContentUris.withAppendedId(uri, id);
        // Like the media provider: observers of the collection hear of it too, also without notifyForDescendants.
        getContext().getContentResolver().notifyChange(inserted, null);
        getContext().getContentResolver().notifyChange(collection(uri), null);
        return inserted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        int count = db.update(table(uri), values, where(uri, selection), selectionArgs);
        if (count > 0)
        {
            getContext().getContentResolver().notifyChange(collection(uri), null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        int count = db.delete(table(uri), where(uri, selection), selectionArgs);
        if (count > 0)
        {
            getContext().getContentResolver().notifyChange(collection(uri), null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri)
    {
        // Collections and items alike get one wildcard type per table here. The platform media
        // provider answers a directory type for a collection and the row's stored MIME type for an
        // item.
        return "images".equals(table(uri)) ? "image/*" : "video/*";
    }
}
