/*
 * Imports a uri's content into the app. FilePropertiesResolver gives the name, newTemporaryFile
 * gives the target (a fresh time-stamped folder under the account's temporary upload directory),
 * and copy streams the bytes in 64 KiB buffers. copyToInternalStorage wraps the source in a
 * CDashCalculatorInputStream so that the checksum is worked out while copying, and finish
 * completes it once the streams are closed. calculateFileCDash does the same for a file already on
 * disk, reading without writing.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.meltarix.portal.android.onlinestorage.mediabackup.ui.CurrentTime;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.file.CDashCalculatorInputStream;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.file.CDashResult;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.UploadFile;
import com.meltarix.portal.android.onlinestorage.transfer.Source;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.NoSuchAlgorithmException;

/**
 * Copies the content of a uri chosen for upload into the account's temporary upload folder, and
 * computes the checksums (CDash) the upload needs, in the same pass.
 */
public class FileImportHelper {

    private final CurrentTime currentTime;
    /**
     * Resolves the display name that each copy is stored under.
     */
    private final FilePropertiesResolver filePropertiesResolver;

    public FileImportHelper(CurrentTime currentTime, FilePropertiesResolver filePropertiesResolver) {
        this.currentTime = currentTime;
        this.filePropertiesResolver = filePropertiesResolver;
    }

    /**
     * True for content another app provides through a content uri: access to it may end, unlike to a file uri.
     */
    public static boolean isResourceExternalSource(Source source) {
        // Only the content scheme counts as external; file uris and any other scheme give false.
        return ContentResolver.SCHEME_CONTENT.equals(source.getUri().getScheme());
    }

    /** Copies the uri's content to a new temporary upload file named after the content. */
    public File copyToTemporaryFileFromUri(Context context, AccountId accountId, Uri uri) throws IOException {
        // The resolved name never contains a slash, so the new file stays inside its own folder.
        File target = newTemporaryFile(accountId, filePropertiesResolver.getDisplayName(uri));
        // try-with-resources closes both streams even when copying fails; a partly written target
        // stays on disk in that case.
        try (InputStream in = openInputStream(context, uri); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
        }
        return target;
    }

    /** Copies the uri's content to a temporary upload file and computes its checksums meanwhile. */
    public UploadFile copyToInternalStorage(Context context, AccountId accountId, Uri uri) throws IOException {
        String displayName = filePropertiesResolver.getDisplayName(uri);
        File target = newTemporaryFile(accountId, displayName);
        // The wrapper is made outside the try so that finish can still reach it after the try has
        // closed it.
        CDashCalculatorInputStream in = new CDashCalculatorInputStream(openInputStream(context, uri),
                CDashCalculatorInputStream.DEFAULT_CHUNKSIZE);
        try (InputStream source = in; OutputStream out = new FileOutputStream(target)) {
            // copy reads to the end of the stream, so every byte has passed through the
            // calculation before finish runs.
            copy(source, out);
        }
        // The UploadFile pairs the copy with its display name and the checksum result.
        return new UploadFile(target, displayName, finish(in));
    }

    public CDashResult calculateFileCDash(File file) throws IOException {
        CDashCalculatorInputStream in = new CDashCalculatorInputStream(new FileInputStream(file),
                CDashCalculatorInputStream.DEFAULT_CHUNKSIZE);
        try (InputStream source = in) {
            // Only the reading matters here; whatever lands in the buffer is thrown away.
            byte[] buffer = new byte[64 * 1024];
            while (source.read(buffer) != -1) {
                // reading feeds the calculation
            }
        }
        return finish(in);
    }

    /**
     * Each copy gets its own folder named after the current millis. For example, at 5000 the first
     * try is upload_tmp/5000; if that exists, 5000_1, 5000_2 and so on follow. getMillis is asked
     * again on every round, so the stamp itself may move.
     */
    private File newTemporaryFile(AccountId accountId, String displayName) {
        // A folder per copy keeps the original name while two copies of one name can coexist.
        File directory = new File(FileUtils.getTemporaryUploadDirectory(accountId), String.valueOf(currentTime.getMillis()));
        int suffix = 0;
        while (directory.exists()) {
            // ++suffix runs before use, so the first alternative ends in _1.
            directory = new File(FileUtils.getTemporaryUploadDirectory(accountId), currentTime.getMillis() + "_" + ++suffix);
        }
        // The folder is made before the file is returned, so that the caller's FileOutputStream
        // can create the file inside it.
        FileUtils.createDirectoryIfNeeded(directory);
        return new File(directory, displayName);
    }

    private static InputStream openInputStream(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        // openInputStream can return null instead of throwing; that case becomes an IOException so
        // callers deal with a single failure type.
        if (in == null) {
            throw new IOException("Cannot read " + uri);
        }
        return in;
    }

    /**
     * Copies until the end of the stream, writing only the bytes read, since the last read usually
     * fills just part of the buffer.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * A missing checksum algorithm also surfaces as an IOException, so callers see one exception
     * type.
     */
    private static CDashResult finish(CDashCalculatorInputStream in) throws IOException {
        try {
            in.finalizeCalculation();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException("CDash can not be calculated", e);
        }
        return in.getCDashResult();
    }

    /**
     * Finds the name of the content behind a uri: the provider's display name, the last path
     * segment, or a name made from the current time.
     */
    public static class FilePropertiesResolver {

        /**
         * Used for the content resolver query that reads the display name.
         */
        private final Context context;
        private final CurrentTime currentTime;

        public FilePropertiesResolver(Context context, CurrentTime currentTime) {
            this.context = context;
            this.currentTime = currentTime;
        }

        /**
         * Tries in order the provider's DISPLAY_NAME column, the uri's last path segment, then
         * upload_ followed by the current millis. For example, a uri whose path ends in 42, from a
         * provider that has no name, yields "42".
         */
        public String getDisplayName(Uri uri) {
            String name = null;
            if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                // try-with-resources closes the cursor and accepts a null one.
                try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                    // Only the first row is read; a null column leaves name null so that the
                    // fallbacks apply.
                    if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                        name = cursor.getString(0);
                    }
                } catch (RuntimeException e) {
                    // providers may refuse the query; the path is used then
                }
            }
            // An empty name counts as a missing one.
            if (TextUtils.isEmpty(name)) {
                name = uri.getLastPathSegment();
            }
            // A name containing a slash would point into another folder below the temporary
            // directory, so it is replaced.
            if (TextUtils.isEmpty(name) || name.contains("/")) {
                name = "upload_" + currentTime.getMillis();
            }
            return name;
        }
    }
}
