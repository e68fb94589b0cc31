// Stand-in for com.google.android.exoplayer:extension-okhttp (not served), written from its caller ExoPlayerWrapper.
package com.google.android.exoplayer2.ext.okhttp;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import okhttp3.Call;

/**
 * Makes HTTP data sources that send the given user agent. Unlike the extension, the requests go through the core
 * library's DefaultHttpDataSource rather than the OkHttp call factory.
 */
public final class OkHttpDataSourceFactory implements DataSource.Factory {
    private final String userAgent;

    public OkHttpDataSourceFactory(Call.Factory callFactory, String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new DefaultHttpDataSource.Factory().setUserAgent(userAgent).createDataSource();
    }
}
