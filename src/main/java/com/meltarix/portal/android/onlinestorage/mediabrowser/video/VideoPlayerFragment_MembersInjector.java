/*
 * Dagger members injector for VideoPlayerFragment: the component creates it with two providers,
 * and injectMembers takes one value from each and writes it into the fragment's fields.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.video;

import okhttp3.OkHttpClient;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class VideoPlayerFragment_MembersInjector implements MembersInjector<VideoPlayerFragment> {
  private final Provider<OkHttpClient> okHttpClientProvider;
  private final Provider<VideoCacheProvider> videoCacheProviderProvider;

  public VideoPlayerFragment_MembersInjector(Provider<OkHttpClient> okHttpClientProvider,
      Provider<VideoCacheProvider> videoCacheProviderProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.videoCacheProviderProvider = videoCacheProviderProvider;
  }

  public static MembersInjector<VideoPlayerFragment> create(Provider<OkHttpClient> okHttpClientProvider,
      Provider<VideoCacheProvider> videoCacheProviderProvider) {
    return new VideoPlayerFragment_MembersInjector(okHttpClientProvider, videoCacheProviderProvider);
  }

  @Override
  public void injectMembers(VideoPlayerFragment instance) {
    // Each provider's get is called once per injected fragment, so the values are whatever those
    // providers return at that moment.
    injectOkHttpClient(instance, okHttpClientProvider.get());
    injectVideoCacheProvider(instance, videoCacheProviderProvider.get());
  }

  public static void injectOkHttpClient(VideoPlayerFragment instance, OkHttpClient okHttpClient) {
    // Fields are written directly, so okHttpClient and videoCacheProvider must stay non-private
    // and in this package.
    instance.okHttpClient = okHttpClient;
  }

  public static void injectVideoCacheProvider(VideoPlayerFragment instance, VideoCacheProvider videoCacheProvider) {
    instance.videoCacheProvider = videoCacheProvider;
  }
}
