/*
 * Holds one resource_exif row, or one file property, as three strings. It can be built from plain
 * values or from the current row of a cursor, and package-level getters expose the strings.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail;

import android.database.Cursor;

/**
 * One piece of metadata of a resource: an EXIF row of the resource_exif table (tag as hex, e.g. "110" for the camera
 * model) or a file property stored under a made-up tag (NAME, SIZE, CREATED_TIME).
 */
class MediaMetaData {
    private final String resourceId;
    private final String exifTag;
    private final String exifValue;

    MediaMetaData(String resourceId, String exifTag, String exifValue) {
        this.resourceId = resourceId;
        this.exifTag = exifTag;
        this.exifValue = exifValue;
    }

    /** Reads the current row of a resource_exif cursor. */
    MediaMetaData(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, and the
        // cursor must already point at a row.
        this(cursor.getString(cursor.getColumnIndexOrThrow("resource_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("exif_tag_hex")),
                cursor.getString(cursor.getColumnIndexOrThrow("exif_value")));
    }

    String getResourceId() {
        return resourceId;
    }

    String getExifTag() {
        return exifTag;
    }

    String getExifValue() {
        return exifValue;
    }
}
