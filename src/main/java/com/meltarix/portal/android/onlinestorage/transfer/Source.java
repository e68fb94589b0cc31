/*
 * Describes one upload's content by its URI plus four answers the upload needs: which cloud file
 * it replaces, its media id, its capture time and its file type. Manual sources answer with a
 * fixed NO_MEDIA_ID, a file type of 0 and the time of the call. Automatic sources return what they
 * were built with and never replace a file. The constructor is package-private, so new kinds of
 * source can only be added in this package.
 */
package com.meltarix.portal.android.onlinestorage.transfer;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Where an upload's content comes from: a file the user picked (manual, possibly replacing an
 * existing cloud file) or a photo or video of the media backup (automatic, with its media store
 * id, capture time and media type).
 */
public abstract class Source {

    /**
     * Marks a source without a media store id; Manual always returns it.
     */
    public static final long NO_MEDIA_ID = -1;

    private final Uri uri;

    Source(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * The cloud file this upload replaces, or null for a new file.
     */
    public abstract String getExistingResourceId();

    public abstract long getMediaId();

    public abstract long getDateTaken();

    public abstract int getFileType();

    public static List<Manual> fromUris(List<Uri> uris) {
        // Turns each picked URI into a Manual source that uploads a new file. An empty list gives
        // an empty list.
        List<Manual> sources = new ArrayList<>(uris.size());
        for (Uri uri : uris) {
            sources.add(new Manual(uri, null));
        }
        return sources;
    }

    /** A file the user uploads. */
    public static class Manual extends Source {

        private final String existingResourceId;

        public Manual(Uri uri, String existingResourceId) {
            super(uri);
            this.existingResourceId = existingResourceId;
        }

        @Override
        public String getExistingResourceId() {
            return existingResourceId;
        }

        @Override
        public long getMediaId() {
            return NO_MEDIA_ID;
        }

        @Override
        public long getDateTaken() {
            // Read at each call, so two calls on the same source can return different times.
            return System.currentTimeMillis();
        }

        @Override
        public int getFileType() {
            return 0;
        }
    }

    /** A photo or video the media backup uploads. */
    public static class Automatic extends Source {

        private final long mediaId;
        private final long dateTaken;
        private final int mediaType;

        public Automatic(Uri uri, long mediaId, long dateTaken, int mediaType) {
            super(uri);
            this.mediaId = mediaId;
            this.dateTaken = dateTaken;
            this.mediaType = mediaType;
        }

        @Override
        public String getExistingResourceId() {
            return null;
        }

        @Override
        public long getMediaId() {
            return mediaId;
        }

        @Override
        public long getDateTaken() {
            return dateTaken;
        }

        @Override
        public int getFileType() {
            return mediaType;
        }
    }
}
