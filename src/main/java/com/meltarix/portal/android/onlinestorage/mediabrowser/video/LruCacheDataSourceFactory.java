/*
 * Gives ExoPlayer data sources that read video bytes from the shared SimpleCache of
 * VideoCacheProvider. Whatever the cache lacks is fetched through the upstream factory.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.video;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

/**
 * Reads a video through the shared disk cache, fetching what is missing with the given upstream source.
 */
class LruCacheDataSourceFactory implements DataSource.Factory {
    private final VideoCacheProvider videoCacheProvider;
    private final DataSource.Factory upstreamFactory;

    LruCacheDataSourceFactory(VideoCacheProvider videoCacheProvider, DataSource.Factory upstreamFactory) {
        this.videoCacheProvider = videoCacheProvider;
        this.upstreamFactory = upstreamFactory;
    }

    @Override
    public DataSource createDataSource() {
        // Each call builds a fresh CacheDataSource over the same cache. FLAG_IGNORE_CACHE_ON_ERROR
        // makes a source bypass the cache after any cache error, so playback continues from
        // upstream instead of failing.
        return new CacheDataSource.Factory()
                .setCache(videoCacheProvider.getCache())
                .setUpstreamDataSourceFactory(upstreamFactory)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
                .createDataSource();
    }
}
