/*
 * Builds TrustedDialogAdapter instances for dependency injection. create wraps the two providers
 * in a factory, and each get() resolves a Context and a CocosBucketProvider at that moment and
 * passes them to newInstance. The factory holds no state besides the providers, so every get()
 * constructs a new adapter.
 */
package com.meltarix.portal.trusteddialog;

import android.content.Context;

import com.meltarix.portal.cocosconfig.CocosBucketProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrustedDialogAdapter_Factory implements Factory<TrustedDialogAdapter> {
  private final Provider<Context> contextProvider;

  private final Provider<CocosBucketProvider> cocosBucketProvider;

  public TrustedDialogAdapter_Factory(Provider<Context> contextProvider,
      Provider<CocosBucketProvider> cocosBucketProvider) {
    this.contextProvider = contextProvider;
    this.cocosBucketProvider = cocosBucketProvider;
  }

  @Override
  public TrustedDialogAdapter get() {
    // Both providers are resolved on each call rather than at construction, so any caching depends
    // on the providers themselves.
    return newInstance(contextProvider.get(), cocosBucketProvider.get());
  }

  public static TrustedDialogAdapter_Factory create(Provider<Context> contextProvider,
      Provider<CocosBucketProvider> cocosBucketProvider) {
    return new TrustedDialogAdapter_Factory(contextProvider, cocosBucketProvider);
  }

  public static TrustedDialogAdapter newInstance(Context context,
      CocosBucketProvider cocosBucketProvider) {
    return new TrustedDialogAdapter(context, cocosBucketProvider);
  }
}
