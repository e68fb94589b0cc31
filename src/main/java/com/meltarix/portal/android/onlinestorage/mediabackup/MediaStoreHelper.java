/*
 * Looks up a single media store row by content URI and id and returns its taken date, falling back
 * to the current clock time. The Context arrives through field injection in the constructor, so
 * the application component must already exist when an instance is created.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;

import javax.inject.Inject;

/**
 * Reads the date a photo or video was taken from the device media store.
 */
public class MediaStoreHelper {

    /**
     * Media type of photos in Source.Automatic and the upload queue; 0 stands for videos.
     */
    static final int MEDIA_TYPE_PHOTO = 1;

    @Inject
    Context context;

    public MediaStoreHelper() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * @param fileType 1 for a photo, 0 for a video
     * @param mediaId  the media store id of the file
     * @return the DATE_TAKEN of the row, or the current time when the row or its date is missing
     */
    public long getDateTakenFromDb(final int fileType, final long mediaId) {
        // Any fileType other than 1 is looked up in the video table.
        final Uri contentUri = fileType == MEDIA_TYPE_PHOTO
                ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    ContentUris.withAppendedId(contentUri, mediaId),
                    new String[]{MediaStore.Images.ImageColumns.DATE_TAKEN},
                    null, null, null);
            // A null cursor, an empty result and a null column all fall through to the clock
            // fallback.
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                final long dateTaken = cursor.getLong(0);
                // Zero or negative dates count as missing, the same as a null column.
                if (dateTaken > 0) {
                    return dateTaken;
                }
            }
        } finally {
            // Runs on every path out of the try block, including the early return of the date.
            Io.closeQuietly(cursor);
        }
        // Fallback time in epoch milliseconds, reached when the query yields no row, a null date
        // or a date not above 0.
        return System.currentTimeMillis();
    }
}
