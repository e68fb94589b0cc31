/*
 * Maps two fixed URI paths to local files and serves them read-only. openFile opens the file,
 * query reports its name and size as one OpenableColumns row, and getType gives its MIME type.
 * fileFor is the only place that decides which paths exist. The three write operations always
 * throw.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import com.meltarix.portal.android.database.openhelper.MailDB;
import com.meltarix.portal.util.logging.FileLogTree;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Read-only provider handing files to other apps (the mail app sending extended feedback):
 * {@code /log} is the debug log file, {@code /mdb} the mail database.
 */
public class InlineAttachmentProvider extends ContentProvider {

    private static final String AUTHORITY_SUFFIX = ".inlineattachmentprovider";

    /**
     * The authority is the package name plus the suffix. For example, package a.b gives
     * a.b.inlineattachmentprovider. It has to match the authority this provider is registered
     * under.
     */
    public static String getAuthority(final Context context) {
        return context.getPackageName() + AUTHORITY_SUFFIX;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private File fileFor(final Uri uri) throws FileNotFoundException {
        final String path = uri.getPath();
        // Paths must match exactly, so "/log/" or "/LOG" raise FileNotFoundException.
        if ("/log".equals(path)) {
            return new File(getContext().getCacheDir(), FileLogTree.FILE_NAME);
        } else if ("/mdb".equals(path)) {
            return getContext().getDatabasePath(MailDB.DATABASE_NAME);
        }
        throw new FileNotFoundException("Unknown uri " + uri);
    }

    @Override
    public ParcelFileDescriptor openFile(final Uri uri, final String mode) throws FileNotFoundException {
        // The mode the caller asks for is ignored; the descriptor is always read-only.
        return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs,
                        final String sortOrder) {
        final File file;
        try {
            file = fileFor(uri);
        } catch (FileNotFoundException e) {
            // An unknown path gives a null cursor instead of an exception.
            return null;
        }
        final MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        // The projection is ignored. A file that does not exist yet is reported with size 0,
        // because File.length returns 0 for it.
        cursor.addRow(new Object[]{file.getName(), file.length()});
        return cursor;
    }

    @Override
    public String getType(final Uri uri) {
        // Every path other than /mdb is typed text/plain, including unknown paths.
        return "/mdb".equals(uri.getPath()) ? "application/octet-stream" : "text/plain";
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}
