/*
 * Wraps three reads of the external images table, all going through queryImages sorted by id
 * descending, so the first row is always the newest image. getLatestImageId and countImagesAfter
 * feed the counting of new images, and loadLatestImage decodes the newest file at a reduced sample
 * size. Each cursor is closed in a finally block before its method returns.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.advertising;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.meltarix.portal.android.lib.util.Io;

/**
 * The image queries of backup advertising on the device media store.
 */
public class AutoBackupAdvertisingMediaStore {

    /**
     * Edge of the large notification icon the newest photo is scaled down to, at least.
     */
    private static final int LARGE_ICON_SIZE = 256;

    private final Context context;

    public AutoBackupAdvertisingMediaStore(final Context context) {
        this.context = context;
    }

    /**
     * @return the highest image id, or -1 when there are no images
     */
    long getLatestImageId() {
        Cursor cursor = null;
        try {
            cursor = queryImages(new String[]{MediaStore.Images.Media._ID}, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // A null or empty cursor falls through to NO_IMAGE_ID.
                return cursor.getLong(0);
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return AutoBackupAdvertisingPreferences.NO_IMAGE_ID;
    }

    /**
     * @return the number of images with an id above the given one
     */
    int countImagesAfter(final long imageId) {
        Cursor cursor = null;
        try {
            cursor = queryImages(new String[]{MediaStore.Images.Media._ID},
                    MediaStore.Images.Media._ID + " > ?",
                    new String[]{String.valueOf(imageId)});
            // A null cursor counts as zero images; otherwise the row count is the number of ids
            // above imageId.
            return cursor == null ? 0 : cursor.getCount();
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    /**
     * @return the newest photo scaled down for a notification icon, or null when there is none or
     * it cannot be read
     */
    Bitmap loadLatestImage() {
        Cursor cursor = null;
        String path = null;
        try {
            cursor = queryImages(new String[]{MediaStore.Images.Media.DATA}, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Only the path is kept, and the cursor is closed before any decoding starts.
                path = cursor.getString(0);
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        if (path == null) {
            return null;
        }
        final BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // This first pass only fills in the dimensions and allocates no pixels. If the file cannot
        // be decoded, the sizes are not at or above the icon edge, so the loop leaves inSampleSize
        // at 1.
        BitmapFactory.decodeFile(path, bounds);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while one more halving would keep both edges at least
        // LARGE_ICON_SIZE. A 4000x3000 photo passes at 2 (2000x1500), 4 (1000x750) and 8
        // (500x375); 16 would give a width of 250, so 8 is used.
        while (bounds.outWidth / (options.inSampleSize * 2) >= LARGE_ICON_SIZE
                && bounds.outHeight / (options.inSampleSize * 2) >= LARGE_ICON_SIZE) {
            options.inSampleSize *= 2;
        }
        // The second pass decodes the pixels at that sample size; a failed decode returns null.
        return BitmapFactory.decodeFile(path, options);
    }

    private Cursor queryImages(final String[] projection, final String selection, final String[] selectionArgs) {
        // Newest first, so the first row is the latest image.
        return context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, selection, selectionArgs, MediaStore.Images.Media._ID + " DESC");
    }
}
