/*
 * Dagger factory for GoogleInboxAdLoaderHelper; it holds a Context provider and builds a new
 * helper on every get().
 */
package com.meltarix.portal.ads.inboxad;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class GoogleInboxAdLoaderHelper_Factory implements Factory<GoogleInboxAdLoaderHelper> {
  private final Provider<Context> contextProvider;

  public GoogleInboxAdLoaderHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GoogleInboxAdLoaderHelper get() {
    // The Context is fetched from the provider on each call.
    return newInstance(contextProvider.get());
  }

  /**
   * Each call makes a new factory around the given provider.
   */
  public static GoogleInboxAdLoaderHelper_Factory create(Provider<Context> contextProvider) {
    return new GoogleInboxAdLoaderHelper_Factory(contextProvider);
  }

  public static GoogleInboxAdLoaderHelper newInstance(Context context) {
    return new GoogleInboxAdLoaderHelper(context);
  }
}
