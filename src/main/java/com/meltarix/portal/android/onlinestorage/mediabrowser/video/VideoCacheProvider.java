/*
 * Owns the lazily built video SimpleCache: getCache creates it on first use under the object lock,
 * and clearCache empties it through that same instance.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.video;

import android.content.Context;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

/**
 * The one disk cache of streamed videos (in the app's cache folder, least recently used parts dropped beyond
 * 100 MB); ExoPlayer allows a single SimpleCache per folder, so it is made once and shared.
 */
public class VideoCacheProvider {
    /**
     * 100 × 1024 × 1024 = 104,857,600 bytes; once this is passed, the evictor drops the least
     * recently used spans.
     */
    private static final long MAX_CACHE_BYTES = 100L * 1024 * 1024;

    private final Context context;
    private SimpleCache cache;

    public VideoCacheProvider(Context context) {
        // The application context is kept so the cache folder and database outlive any activity
        // that created the provider.
        this.context = context.getApplicationContext();
    }

    public synchronized SimpleCache getCache() {
        if (cache == null) {
            // Created only while cache is null, so repeated calls on this provider return one
            // instance; the folder is "video" under the app cache directory.
            cache = new SimpleCache(new File(context.getCacheDir(), "video"),
                    new LeastRecentlyUsedCacheEvictor(MAX_CACHE_BYTES), new ExoDatabaseProvider(context));
        }
        return cache;
    }

    /** Drops every cached video, e.g. when the module's data is cleaned. */
    public synchronized void clearCache() {
        // Goes through getCache, so clearing before any playback first creates the cache. The
        // spans of every key are then removed.
        SimpleCache simpleCache = getCache();
        for (String key : simpleCache.getKeys()) {
            simpleCache.removeResource(key);
        }
    }
}
