/*
 * Dagger factory for InboxAdDownloader; it holds an OkHttpClient provider and builds a new
 * downloader on each get().
 */
package com.meltarix.portal.ads.inboxad;

import okhttp3.OkHttpClient;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class InboxAdDownloader_Factory implements Factory<InboxAdDownloader> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  public InboxAdDownloader_Factory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public InboxAdDownloader get() {
    // The client is taken from the provider on each call; the downloader derives its per-call
    // clients from it.
    return newInstance(okHttpClientProvider.get());
  }

  public static InboxAdDownloader_Factory create(Provider<OkHttpClient> okHttpClientProvider) {
    return new InboxAdDownloader_Factory(okHttpClientProvider);
  }

  public static InboxAdDownloader newInstance(OkHttpClient okHttpClient) {
    return new InboxAdDownloader(okHttpClient);
  }
}
