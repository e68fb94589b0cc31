/*
 * Dagger factory for VideoCacheProvider: the component calls create with a Context provider, and
 * each get builds a provider from the current context.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.video;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class VideoCacheProvider_Factory implements Factory<VideoCacheProvider> {
  private final Provider<Context> contextProvider;

  public VideoCacheProvider_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public VideoCacheProvider get() {
    // Nothing is cached here: every get call makes a new VideoCacheProvider, so sharing one
    // depends on how the component holds this factory.
    return newInstance(contextProvider.get());
  }

  public static VideoCacheProvider_Factory create(Provider<Context> contextProvider) {
    return new VideoCacheProvider_Factory(contextProvider);
  }

  public static VideoCacheProvider newInstance(Context context) {
    return new VideoCacheProvider(context);
  }
}
