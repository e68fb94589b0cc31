/*
 * Glide model that sends User-Agent and X-UI-APP headers read from the HeaderProvider at
 * construction. It replaces Glide's cache key with one computed once in the constructor.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.glide;

import android.net.Uri;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.meltarix.portal.android.lib.rest.HeaderProvider;

/**
 * A thumbnail address for Glide, sent with the app's headers. Its cache key leaves out the query
 * (tokens change), keeping the path and the size, so a thumbnail is loaded once per size.
 */
public class CachingGlideUrl extends GlideUrl {

    private final String cacheKey;

    public CachingGlideUrl(HeaderProvider headerProvider, String url, int size) {
        super(url, new LazyHeaders.Builder()
                .addHeader("User-Agent", headerProvider.getUserAgent())
                .addHeader("X-UI-APP", headerProvider.getXuiAppHeader())
                .build());
        Uri uri = Uri.parse(url);
        // Scheme, port and query are dropped: host h, path /t/1 and size 200 give "h/t/1#200". A
        // url without a host puts "null" in front.
        this.cacheKey = uri.getHost() + uri.getPath() + "#" + size;
    }

    @Override
    public String getCacheKey() {
        return cacheKey;
    }
}
